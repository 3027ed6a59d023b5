package com.brisazo.vision.vsnapp.chat.groupchat.member

import com.brisazo.data.groupchat.GroupChatUser

/**
 * Callbacks from the member list back to its host.
 */
interface GroupChatMemberCallback {

    fun onMemberRemoved(user: GroupChatUser)

    fun onMemberAvatarClick(user: GroupChatUser)
}
