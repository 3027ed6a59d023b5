package com.brisazo.data.groupchat

/**
 * A notice of a group chat room; createTime is epoch milliseconds.
 */
class GroupChatNotice(
    val id: Int = 0,
    val name: String? = null,
    val originContent: String? = null,
    val url: String? = null,
    val createTime: Long = 0
)
