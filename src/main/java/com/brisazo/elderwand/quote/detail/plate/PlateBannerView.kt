/*
 * Declares the view callbacks that receive an app banner and a stock guess ranking, either of
 * which may be null.
 */
package com.brisazo.elderwand.quote.detail.plate

import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking
import com.belromex.mvpframework.view.BaseView

interface PlateBannerView : BaseView {
    fun showBanner(appBanner: AppBanner?)
    fun showGuessRanking(stockGuessRanking: StockGuessRanking?)
}
