/*
 * Wraps one stock as a list row. Type 0 selects the adapter's stock view holders.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.hot

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock

class StockItem(private val stock: LHBStock) : HotItem<LHBStock> {
    override val data: LHBStock
        get() = stock

    override fun getItemType(): Int {
        return 0
    }
}
