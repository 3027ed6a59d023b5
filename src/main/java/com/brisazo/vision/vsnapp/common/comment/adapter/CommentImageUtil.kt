/*
 * Holds the 2dp comment-image spacing in pixels, computed once, plus a placeholder ImageData with
 * id -1.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * 评论中图片的间距和空图片数据
 */
val dividerWidth = DensityUtils.dpToPx(VisionApplication.getInstance(), 2f)

fun emptyImageData(): ImageData {
    return ImageData(-1, "", "", 0, 0, false)
}
