/*
 * The screen contract the presenter drives: loading, error, no-data and content states, the
 * original security's quote, and the chart and footer items passed to the adapter.
 */
package com.brisazo.elderwand.quote.similarKline

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brisazo.elderwand.httpprovider.data.simk.SimQuote
import com.belromex.mvpframework.view.BaseView

interface SimilarKlineView : BaseView {

    fun showError()

    fun showQuote(quote: SimQuote)

    fun showKlineList(data: List<MultiItemEntity>)

    fun showLoading()

    fun hideLoading()

    fun showNoData()

    fun showContent()
}
