package com.brisazo.data.groupchat

/**
 * A report published in a group chat room; createTime is epoch milliseconds.
 */
class GroupChatReport(
    val id: Int = 0,
    val name: String? = null,
    val url: String? = null,
    val createTime: Long = 0
)
