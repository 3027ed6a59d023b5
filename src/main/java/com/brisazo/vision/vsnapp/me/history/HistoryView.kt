/*
 * Callbacks that HistoryPresenter calls on the main thread to render, extend, trim or clear the
 * play-history list.
 */
package com.brisazo.vision.vsnapp.me.history

import com.brisazo.data.video.History
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface HistoryView : AlbumStateView {
    fun showHistory(list: List<History>)

    fun appendHistory(list: List<History>)

    fun showError(message: String?)

    fun removeItem(position: Int)

    fun clearAllHistory()

    fun onPageHidden()
}
