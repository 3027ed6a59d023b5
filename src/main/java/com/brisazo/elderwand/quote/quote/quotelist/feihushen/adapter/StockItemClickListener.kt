/*
 * Forwards a tap on a stock row to the adapter's stockClickListener with that row's stock, and
 * does nothing when no listener is set.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.adapter

import android.view.View
import com.brisazo.elderwand.quote.quote.item.StockItem

internal class StockItemClickListener(private val adapter: FHSQuoteListAdapter,
                            private val stockEntity: StockItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.stockClickListener?.invoke(stockEntity.stock)
    }
}
