/*
 * Adds the given stock to the watchlist when the result is successful. A full watchlist gets a
 * failure toast instead, and a successful add gets a confirmation toast; an unsuccessful result
 * does nothing.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.hot

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.router.core.ConfigCallback

internal class AddStockCallback(private val stock: LHBStock) : ConfigCallback {
    override fun onResult(success: Boolean, options: Map<Any?, Any?>?) {
        if (success) run {
            // Checked before the stock is converted, so a full watchlist is left unchanged.
            if (!StockWatchlist.isUnderLimit()) {
                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                return
            }

            StockWatchlist.addNewStock(StockConverter.toStock(stock))
            ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
        }
    }
}
