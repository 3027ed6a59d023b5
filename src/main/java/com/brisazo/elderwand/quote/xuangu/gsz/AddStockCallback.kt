package com.brisazo.elderwand.quote.xuangu.gsz

import com.brisazo.elderwand.httpprovider.data.xuangu.GSZStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.router.core.ConfigCallback

internal class AddStockCallback(private val stock: GSZStock) : ConfigCallback {
    override fun onResult(success: Boolean, extras: Map<Any?, Any?>?) {
        if (success) {
            if (StockWatchlist.isUnderLimit()) {
                StockWatchlist.addNewStock(stock.toStock())
                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
            } else {
                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
            }
        }
    }
}
