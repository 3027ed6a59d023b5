package com.brisazo.data.groupchat

/**
 * Unread message count of one group chat room.
 */
class GroupChatUnreadCount(
    val roomId: Int? = null,
    val unreadCount: Int? = null
)
