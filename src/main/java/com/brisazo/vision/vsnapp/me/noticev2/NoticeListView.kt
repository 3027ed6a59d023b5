/*
 * The contract a presenter uses to fill a notice list, either replacing or appending messages, and
 * to read lastTime.
 */
package com.brisazo.vision.vsnapp.me.noticev2

import com.brisazo.data.user.MessageData
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface NoticeListView : AlbumStateView {
    fun showMessages(list: List<MessageData>)
    fun appendMessages(list: List<MessageData>)
    fun finishRefresh()
    fun showError()
    fun showContent()
    val lastTime: String
}
