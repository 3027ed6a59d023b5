package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.video.LabelTag

/**
 * TagLayout 中标签点击的回调
 */
interface LabelTagListener {
    fun onLabelTagSelected(labelTag: LabelTag)
}
