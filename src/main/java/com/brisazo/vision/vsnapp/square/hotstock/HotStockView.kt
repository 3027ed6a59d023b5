/*
 * Screen contract for the hot-stock list: inherited state methods plus delivery of loaded stocks.
 */
package com.brisazo.vision.vsnapp.square.hotstock

import com.brisazo.data.square.HotStock
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface HotStockView : AlbumStateView {
    fun showStocks(stocks: List<HotStock>?)
}
