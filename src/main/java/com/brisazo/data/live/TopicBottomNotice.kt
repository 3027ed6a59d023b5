/*
 * Holds the notice shown at the bottom of a topic detail page; isShow is the only mutable field
 * and starts as true.
 */
package com.brisazo.data.live

/**
 *功能描述：话题详情底部公告类，当隐藏和显示状态发生改变时，isShow相应发生变化
 */
class TopicBottomNotice(
    //底部公告唯一标识
    val id: Int? = null,
    //底部公告文案内容
    val noticeContent: String? = null,
    //底部公告跳转链接
    val jumpUrl: String? = null,
    //底部公告文案配置备注
    val remark: String? = null,
    //在哪些话题下显示该底部bar
    val flowBelongsTo: String? = null,
    //是否显示底部公告，默认为显示底部框
    var isShow: Boolean = true
) {

    /**
     * 是否有文案内容
     */
    fun hasContent(): Boolean {
        // Text made only of spaces counts as no content, the same as null.
        return !(noticeContent.isNullOrBlank())
    }
}
