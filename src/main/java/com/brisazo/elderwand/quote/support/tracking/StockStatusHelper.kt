package com.brisazo.elderwand.quote.support.tracking

import com.lorneza.StockFormatter
import com.lorneza.data.Stock

/**
 * Trading status checks on a quote row.
 */
object StockStatusHelper {

    /**
     * A stock is suspended when its trading status reads 停牌 (by its Sina status code or its
     * numeric status), as StockFormatter.formatStatus words it.
     */
    fun isSuspended(stock: Stock): Boolean {
        val status = StockFormatter.formatStatus(stock)
        return status == "停牌" || status == "停牌中"
    }
}
