/*
 * Routes a tap on an index tile to one of the adapter's stock callbacks by market. An A-share tile
 * goes to stockClickListener after its exchange is cleared, hk goes to stockSelectListener and us
 * goes to stockDetailListener. The checks are independent ifs, so no market check excludes
 * another.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.adapter

import android.view.View
import com.brisazo.elderwand.quote.MarketIndexes
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.data.FhsIndexData

internal class FhsIndexClickListener(private val adapter: FHSQuoteListAdapter, private val fhsIndex: FhsIndexData) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val exchange = fhsIndex.market
        // 跳沪深
        if (MarketIndexes.isAShareMarket(exchange)) {
            fhsIndex.exchange = null
            adapter.stockClickListener?.invoke(fhsIndex.toStock())
        }
        // 跳hk
        if (MarketIndexes.isHkMarket(exchange)) {
            adapter.stockSelectListener?.invoke(fhsIndex.toStock())
        }
        // 跳us
        if (MarketIndexes.isUsMarket(exchange)) {
            adapter.stockDetailListener?.invoke(fhsIndex.toStock())
        }
    }
}
