package com.brisazo.data.groupchat

/**
 * One page of group chat members and the room's member count.
 */
open class ChatMemberData {
    var memberCount: Int = 0
    var list: List<GroupChatUser>? = null
}
