/*
 * Contract for the group chat screen: history is shown or appended, the send result is reported,
 * and room info, notices, login, unread count and ban times are pushed, while the presenter reads
 * back the unread count, login and own user.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView
import java.util.ArrayList

interface GroupChatView2 : AlbumStateView {
    override fun showEmpty()

    fun showRetry()

    /**
     * history defaults to null, so a caller can report just the code and the outcome.
     */
    fun sendChatCallback(code: Int, success: Boolean, history: GroupChatHistory? = null)

    /**
     * Replaces the whole list, while appendHistory adds to what is already shown.
     */
    fun showHistory(data: ArrayList<GroupChatHistory>?)

    fun appendHistory(data: ArrayList<GroupChatHistory>?)

    /**
     * May return null, for example when no count has been set.
     */
    fun getUnreadCount(): Int?

    override fun hideLoading()

    fun setUnreadCount(value: Int?)

    fun refreshList()

    fun showToast(text: String)

    fun showChatRoomInfo(data: GroupChatRoomInfo?)

    fun showNotice(data: GroupChatNotice?)

    fun getLogin(): GroupChatLogin?

    fun showChatLogin(data: GroupChatLogin?)

    fun clearInput()

    /**
     * Takes one count and two expiry values in a single call, so they are updated together.
     */
    fun updateBanTime(multiBanTime: Int, multiBanExpTime: Long, singleBanExpTime: Long)

    fun getSelfUser(): GroupChatUser?
}
