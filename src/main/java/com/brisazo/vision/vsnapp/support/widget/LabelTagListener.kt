package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.video.LabelTag

/**
 * Told when a tag of a TagLayout is tapped.
 */
interface LabelTagListener {
    fun onLabelTagClick(item: LabelTag)
}
