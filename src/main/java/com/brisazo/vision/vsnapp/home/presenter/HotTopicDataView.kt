/*
 * Callbacks for a hot-topic screen: a nullable theme, loading state, album details and exchange
 * results by list position, their per-position reset or failure, and stock updates.
 */
package com.brisazo.vision.vsnapp.home.presenter

import com.lorneza.data.Stock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.MainTheme
import com.belromex.mvpframework.view.BaseView

interface HotTopicDataView : BaseView {

    fun showTheme(theme: MainTheme?)

    fun hideLoading()

    fun showLoading()

    fun showAlbumDetails(data: ArrayList<AlbumDetailInfo>?, position: Int)

    fun resetAlbumLoading(position: Int)

    fun showExchangeResult(data: ExchangeData?, position: Int, exchangeType: Int)

    fun showExchangeError(position: Int)

    fun showStock(stock: Stock)
}
