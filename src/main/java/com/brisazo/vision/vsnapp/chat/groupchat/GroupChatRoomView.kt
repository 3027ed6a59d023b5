/*
 * Contract for the group chat room screen: the loader pushes room info, notices, pinned notices,
 * login data or an error message, and every argument may be null.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface GroupChatRoomView : AlbumStateView {
    fun showError(message: String?)

    fun showRoomInfo(data: GroupChatRoomInfo?)

    fun showNotices(data: List<GroupChatNotice>?)

    fun showPinnedNotices(data: List<GroupChatNotice>?)

    fun showLogin(data: GroupChatLogin?)
}
