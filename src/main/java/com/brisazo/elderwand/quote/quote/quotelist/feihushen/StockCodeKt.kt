/*
 * Formats Stock codes. For example, symbol "1234" on exchange "HK" displays as "01234", and its
 * exchange-qualified form is "1234.HK".
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen

import com.lorneza.data.Stock

// 港股四位代码补齐前导0
fun getDisPalycode(stock: Stock): String {
    return if (stock.exchange?.contains("HK") == true && stock.symbol?.length == 4) {
        "0" + stock.symbol
    } else {
        stock.symbol
    }
}

fun getExchangeSymbol(stock: Stock): String {
    return "${stock.symbol}.${stock.exchange}"
}
