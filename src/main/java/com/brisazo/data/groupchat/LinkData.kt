package com.brisazo.data.groupchat

/**
 * title 标题
 * link 链接
 */
class LinkData(
    val title: String,
    val link: String
) {
}
