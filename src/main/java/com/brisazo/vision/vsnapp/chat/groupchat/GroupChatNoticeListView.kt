package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

/**
 * Notice list screen contract: the room, the login that gives the session, and the notice pages.
 * Every argument may be null.
 */
interface GroupChatNoticeListView : AlbumStateView {
    fun onRoomInfo(roomInfo: GroupChatRoomInfo?)

    fun onLoginInfo(login: GroupChatLogin?)

    fun onNotices(dataList: List<GroupChatNotice>?)

    fun onMoreNotices(dataList: List<GroupChatNotice>?)

    fun showContent()

    fun showError(message: String?)
}
