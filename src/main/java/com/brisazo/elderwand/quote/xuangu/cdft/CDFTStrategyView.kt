/*
 * Declares the view callbacks for a CDFT strategy page, which receives a possibly null strategy
 * and chart quote data beyond its inherited contracts.
 */
package com.brisazo.elderwand.quote.xuangu.cdft

import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStockStrategy
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView
import com.belromex.stock.chart.model.QuoteData

interface CDFTStrategyView : XuanGuListView, PageStateView {
    fun showStrategy(strategy: CDFTStockStrategy?)
    fun showQuoteData(quoteData: QuoteData)
}
