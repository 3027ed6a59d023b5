package com.brisazo.data.video

/**
 * Items that expose a label type code and a display name.
 */
interface LabelTag {
    val labelType: Int
    val labelName: String
}
