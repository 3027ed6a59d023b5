/*
 * Callback that receives the GroupChatUser chosen for removal.
 */
package com.brisazo.vision.vsnapp.dialog

import com.brisazo.data.groupchat.GroupChatUser

interface GroupChatUserListener {
    fun onRemoveUser(user: GroupChatUser)
}
