/*
 * Routes string loads that carry an auth key through NoAuthkeyUrl, so their cache keys ignore that
 * key; all other strings, including null, load as usual.
 */
package com.brisazo.vision.vsnapp.support.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.brisazo.vision.vsnapp.AppRequestBuilder
import com.brisazo.vision.vsnapp.AppRequestManager

class VisionRequestManager(
    glide: Glide,
    lifecycle: Lifecycle,
    treeNode: RequestManagerTreeNode,
    context: Context
) : AppRequestManager(glide, lifecycle, treeNode, context) {
    override fun load(s: String?): AppRequestBuilder<Drawable> {
        return if (AuthKeyUtils.hasAuthKey(s)) {
            // Passed as a generic model, so Glide picks the loader for NoAuthkeyUrl instead of the
            // one for strings.
            super.load(NoAuthkeyUrl(s) as Any)
        }else {
            super.load(s)
        }
    }
}
