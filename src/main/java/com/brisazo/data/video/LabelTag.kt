/*
 * Contract for items exposing a label name and one of these type constants.
 */
package com.brisazo.data.video

//标签类型：话题0、标签1、主播2
const val LABEL_TYPE_TOPIC = 0
const val LABEL_TYPE_TAG = 1
const val LABEL_TYPE_ANCHOR_TAG = 2

interface LabelTag {
    val labelType: Int
    val labelName: String
}
