/*
 * Callbacks that the home presenter drives, extending AlbumStateView. Album and exchange results
 * come back with the index of the item that requested them, and failures report only that index.
 */
package com.brisazo.vision.vsnapp.home.view

import com.lorneza.data.Stock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.MainTheme
import com.brisazo.data.user.RoomAuthor
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView
import com.brisazo.vision.vsnapp.home.adapter.VoteListAdapter

/**
 * Class: 首页View层
 *
 * Package: com.brisazo.vision.vsnapp.home.view
 */
interface HomeView : AlbumStateView {
    fun onStockUpdated(stock: Stock)
    fun onThemeLoaded(theme: MainTheme)
    /**
     * type receives the side value passed to loadExchangeData.
     */
    fun onExchangeLoaded(exchangeData: ExchangeData?, index: Int, type: Int)
    fun onAlbumsFailed(index: Int)
    fun onAuthorLoaded(author: RoomAuthor?, position: Int?)
    fun onExchangeFailed(index: Int)
    fun onListAdapterLoaded(adapter: VoteListAdapter?, index: Int)
    fun onAlbumsLoaded(albums: ArrayList<AlbumDetailInfo>?, index: Int)
    fun onListAdapterChanged(adapter: VoteListAdapter?, index: Int)
}
