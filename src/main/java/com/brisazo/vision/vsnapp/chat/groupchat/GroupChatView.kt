package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.GroupChatUser
import com.belromex.mvpframework.view.BaseView

/**
 * The group chat room as GroupChatPresenter sees it: the login it sends with, and the results of
 * room info, login, history, join, notice and send requests.
 */
interface GroupChatView : BaseView {
    fun currentLogin(): GroupChatLogin?

    fun getLoginRoomId(): Int?

    fun getLoginUser(): GroupChatUser?

    fun onRoomInfoLoaded(roomInfo: GroupChatRoomInfo?)

    /**
     * getRoomInfo failed with the room-not-found code.
     */
    fun onRoomNotFound()

    /**
     * getRoomInfo failed with any other code.
     */
    fun onRoomError()

    fun onLoginLoaded(login: GroupChatLogin?)

    /**
     * The first history page after login is shown; live messages may follow.
     */
    fun onSocketReady()

    fun onHistoriesLoaded(histories: ArrayList<GroupChatHistory>?)

    fun onHistoriesLoadedMore(histories: ArrayList<GroupChatHistory>?)

    fun onNoticeLoaded(notice: GroupChatNotice?)

    fun onJoinSuccess()

    fun showAtDialogError()

    fun onMessageDeleted(id: Int?)

    /**
     * A pending message, found by its mock id, was sent (with the server's copy) or failed.
     */
    fun updateMockSendState(position: Int, success: Boolean, item: GroupChatHistory?)

    fun updateMockProgress(position: Int, send: Long, total: Long)

    fun showLoading()

    fun showContent()

    fun showError()

    fun showToast(message: String)
}
