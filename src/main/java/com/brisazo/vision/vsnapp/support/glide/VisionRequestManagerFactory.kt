/*
 * Builds every RequestManager it is asked for as a VisionRequestManager, so string loads made
 * through those managers get the auth-key handling.
 */
package com.brisazo.vision.vsnapp.support.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.RequestManagerRetriever
import com.bumptech.glide.manager.RequestManagerTreeNode

class VisionRequestManagerFactory : RequestManagerRetriever.RequestManagerFactory {
    override fun build(
        glide: Glide,
        lifecycle: Lifecycle,
        treeNode: RequestManagerTreeNode,
        context: Context
    ): RequestManager {
        return VisionRequestManager(glide, lifecycle, treeNode, context)
    }
}
