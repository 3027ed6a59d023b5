/*
 * Holds the header fields shared by the item and list modules; layoutStyle is private, so callers
 * read it through getLayoutStyle.
 */
package com.brisazo.data.main

open class AlmightyModule(
    val id: Long? = null,
    //更多跳转链接，部分模块有
    val moreJumpUrl: String? = null,
    //模块标题，图标相关使用
    val title: String? = null,
    //是否展示更多按钮，图标相关使用
    val hasMore: Boolean? = null,
    //更多按钮文案,图标相关使用
    val moreText: String? = null,
    //模块图标
    val icon: String? = null,
    //模块ui显示的类型，不为空时，使用该字段判断，否则默认为LIST样式
    private val layoutStyle: LayoutStyle? = null
) {
    fun getLayoutStyle(): LayoutStyle {
        // A null style falls back to LIST, so callers never receive null.
        return layoutStyle ?: LayoutStyle.LIST
    }
}
