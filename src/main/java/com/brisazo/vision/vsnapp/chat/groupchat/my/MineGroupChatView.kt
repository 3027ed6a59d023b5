/*
 * Callbacks the presenter uses to hand over the loaded group chat lists or report a failed load.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.my

import com.brisazo.data.groupchat.GroupChatList
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface MineGroupChatView :AlbumStateView {
    fun onGroupChatListLoaded(list: GroupChatList?)

    fun showError()
}
