package com.brisazo.elderwand.quote.xuangu.cdft

import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.router.core.ConfigCallback

internal class AddStockCallback(private val stock: CDFTStock): ConfigCallback {

    override fun onResult(result: Boolean, map: Map<Any?, Any?>?) {
        if (result) {
            if (!StockWatchlist.isUnderLimit()) {
                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
            } else {
                StockWatchlist.addNewStock(StockConverter.toStock(stock))
                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
            }
        }
    }
}
