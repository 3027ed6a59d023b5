package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.video.LabelTag

/**
 * Told by TagLayout which label a tap picked.
 */
interface LabelTagListener {
    fun onLabelTagSelected(labelTag: LabelTag)
}
