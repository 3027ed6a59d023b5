/*
 * Adapts a category name to LabelTag, with a fixed label type of 2 and the name as the label text.
 */
package com.brisazo.data.main

import com.brisazo.data.video.LabelTag

/**
 *功能描述：视频标签模块
 */
class AnchorTag(private val categoryName: String) : LabelTag {

    override val labelType: Int get() {
        //标签类型
        return 2
    }

    override val labelName: String get() {
        return categoryName
    }
}
