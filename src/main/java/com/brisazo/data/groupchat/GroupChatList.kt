package com.brisazo.data.groupchat

/**
 * The group chats the user joined and the hot ones to join.
 */
class GroupChatList(
    val joinedGroups: List<GroupChat>? = null,
    val hotGroups: List<GroupChat>? = null
)
