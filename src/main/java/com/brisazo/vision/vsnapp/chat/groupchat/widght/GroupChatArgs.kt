/*
 * Group chat room arguments; groupId and login are constructor-only, not stored as properties.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatRoomInfo

class GroupChatArgs(
    val roomId: Int,
    groupId: String,
    val roomInfo: GroupChatRoomInfo?,
    login: GroupChatLogin?
)
