/*
 * Contract the novelty presenter drives: getLastTime supplies the warning paging cursor, and the
 * show methods render first pages, appended pages and errors.
 */
package com.brisazo.vision.vsnapp.me.noticev2.novelty.view

import com.brisazo.data.user.MessageData
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface NoveltyView : AlbumStateView {

    fun getLastTime(): String

    fun showMoreList(list: List<MessageData>)

    fun showLiveList(list: List<MessageData>)

    fun showError()

    fun showErrorView()

    fun showContent()
}
