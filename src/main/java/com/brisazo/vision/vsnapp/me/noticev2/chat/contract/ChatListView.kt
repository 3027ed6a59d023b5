/*
 * Screen contract the chat-list presenter drives: showing a full or a further page of chats, load
 * and refresh errors, removing a chat, and getLastChat() as the paging cursor.
 */
package com.brisazo.vision.vsnapp.me.noticev2.chat.contract

import com.brisazo.data.NoticeChat
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface ChatListView : AlbumStateView {
    fun showChats(chats: List<NoticeChat>)

    fun showError()

    fun showContent()

    fun showMoreChats(chats: List<NoticeChat>)

    fun showRefreshError()

    fun getLastChat(): NoticeChat?

    fun removeChat(chat: NoticeChat?)
}
