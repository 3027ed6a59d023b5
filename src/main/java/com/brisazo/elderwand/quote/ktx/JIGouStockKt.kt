/*
 * Converts a JIGouStock into Stock with only market and symbol set, leaving name at its default.
 */
package com.brisazo.elderwand.quote.ktx

import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock

fun JIGouStock.toStock(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = stockcode
    }
}
