/*
 * An edit-layer view for a static sticker that keeps its name and path and reports itself as not
 * rotatable.
 */
package com.garvaren.videorecordsdk.widget.sticker

import android.content.Context
import android.util.AttributeSet
import com.garvaren.videorecordsdk.widget.VideoEditLayerOperationView

class StickerOperationView(context: Context, attrs: AttributeSet) : VideoEditLayerOperationView(context, attrs, 0) {
    var stickerName: String? = null
    var stickerPath: String? = null
    override fun isRotatable(): Boolean {
        return false
    }
}
