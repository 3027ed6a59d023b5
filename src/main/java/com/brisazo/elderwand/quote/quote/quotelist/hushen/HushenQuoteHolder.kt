/*
 * Shows up to three stock quotes in three fixed tiles, opens a detail screen when a tile is
 * tapped, and keeps the tiles current as a quote listener. setStocks stores the list and binds
 * tiles by position through bindLayout, which also puts the bound stock in the tile's tag. Click
 * handlers read that tag to build the detail intent and log an analytics event. Pushed quotes are
 * filtered by wantsStockUpdate, and onStockUpdate rebinds only the tiles whose code matches.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen

import android.view.View
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.widget.QuoteRectangleLayout
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show

class HushenQuoteHolder(private val rootView: View, private val pageName: String) : QuoteListenerManager.QuoteListener {
    private val firstLayout: QuoteRectangleLayout = rootView.findViewById(R.id.q_1)
    private val secondLayout: QuoteRectangleLayout = rootView.findViewById(R.id.q_2)
    private val thirdLayout: QuoteRectangleLayout = rootView.findViewById(R.id.q_3)

    /**
     * The last list passed to setStocks. wantsStockUpdate checks incoming quotes against it by
     * marketCode, while onStockUpdate matches tiles by display code instead.
     */
    private var stocks: List<Stock> = mutableListOf()

    init {
        firstLayout.setThrottledClickListener(1000) {
            // Only a tile whose tag holds a Stock reacts. bindLayout clears the tag of hidden
            // tiles, so tapping one of them does nothing.
            firstLayout.tag?.let { (it as? Stock)?.let { stock ->
                val i = QotationDetailActivity.createIntent(firstLayout.context, stock, null)
                firstLayout.context.startActivity(i)
                trackIndexClick(stock)
            } }
        }
        secondLayout.setThrottledClickListener(1000) {
            secondLayout.tag?.let { (it as? Stock)?.let { stock ->
                val i = QotationDetailActivity.createIntent(secondLayout.context, stock, null)
                secondLayout.context.startActivity(i)
                trackIndexClick(stock)
            } }
        }
        thirdLayout.setThrottledClickListener(1000) {
            thirdLayout.tag?.let { (it as? Stock)?.let { stock ->
                val i = QotationDetailActivity.createIntent(thirdLayout.context, stock, null)
                thirdLayout.context.startActivity(i)
                trackIndexClick(stock)
            } }
        }
    }

    private fun trackIndexClick(stock: Stock) {
        // The market is upper-cased and sent with the display code, under the page name given at
        // construction.
        val market = stock.market.toUpperCase()
        val code = stock.displayCode
        AnalyticsTracker.track(pageName, "点击指数", mapOf("market" to market, "stockcode" to code))
    }

    private fun bindLayout(layout: QuoteRectangleLayout, stock: Stock?) {
        if (stock == null) {
            layout.setVisible(false)
            layout.tag = null
        } else {
            layout.show()
            // The tile shows and tags the copy that QuoteManager finds for this stock, not the
            // passed-in object, so a later click opens the detail screen with that copy.
            val st = QuoteManager.getInstance().findStock(stock)
            layout.setStock(st)
            layout.tag = st
        }
    }

    fun setStocks(data: List<Stock>) {
        this.stocks = data
        // Tiles are bound by index. With two stocks, the third tile gets getOrNull(2) = null and
        // is hidden.
        bindLayout(firstLayout, stocks.getOrNull(0))
        bindLayout(secondLayout, stocks.getOrNull(1))
        bindLayout(thirdLayout, stocks.getOrNull(2))
    }

    fun getRootView() = rootView

    override fun wantsStockUpdate(stock: Stock): Boolean {
        return stocks.any { it.marketCode.equals(stock.marketCode, ignoreCase = true) }
    }

    override fun onStockUpdate(stock: Stock) {
        val code = stock.displayCode
        // One quote can refresh several tiles if their codes match, and the comparison ignores
        // case.
        if (code.equals(firstLayout.stockCode, ignoreCase = true)) {
            bindLayout(firstLayout, stock)
        }
        if (code.equals(secondLayout.stockCode, ignoreCase = true)) {
            bindLayout(secondLayout, stock)
        }
        if (code.equals(thirdLayout.stockCode, ignoreCase = true)) {
            bindLayout(thirdLayout, stock)
        }
    }

    override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
    }
}
