/*
 * Callbacks a hot-topic screen implements to receive a theme, loading state, exchange results or
 * failures by list position, and stock updates.
 */
package com.brisazo.vision.vsnapp.home.presenter

import com.lorneza.data.Stock
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.MainTheme
import com.belromex.mvpframework.view.BaseView

interface HotTopicContentView : BaseView {

    fun showTheme(theme: MainTheme)

    fun hideLoading()

    fun showLoading()

    fun showExchangeResult(data: ExchangeData?, position: Int, exchangeType: Int)

    fun showExchangeError(position: Int)

    fun showStock(stock: Stock)
}
