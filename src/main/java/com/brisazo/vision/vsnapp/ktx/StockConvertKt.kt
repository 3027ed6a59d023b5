/*
 * Converts stock records between Stock, VisionStock and search-result AStock by copying name,
 * exchange, market and ei field by field. Going to Stock, the symbol comes from code or, when code
 * is blank, from symbol with its market() prefix removed. Going to VisionStock, the symbol is
 * built by joining market and code.
 */
package com.brisazo.vision.vsnapp.ktx

import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.httpprovider.data.SearchData
import com.brisazo.elderwand.quote.QuoteManager

fun VisionStock.convertToFdStock(): Stock {
    val stock = Stock()
    stock.name = this.name
    stock.exchange = this.exchange
    stock.market = this.market
    if (this.code.isNullOrBlank()) {
        // The prefix match ignores case. For example, if market() returns "SH", the symbol
        // "sh600000" becomes "600000", while a symbol without that prefix is kept whole.
        stock.symbol = this.symbol?.let { if (it.startsWith(market(), true)) it.substring(market().length) else it }
    } else {
        stock.symbol = this.code
    }

    stock.ei = this.ei
    // This call runs after every field has been copied, so it sees the final market and symbol.
    QuoteManager.getInstance().normalizeMarket(stock)

    return stock
}

fun Stock.convertToVisionStock(): VisionStock {
    val stock = VisionStock()
    stock.name = this.name
    stock.exchange = this.exchange
    stock.market = this.market

    stock.code = if (this.symbol.isNullOrBlank()) this.code else this.symbol
    stock.symbol = this.market + this.code

    stock.ei = this.ei

    return stock
}

fun SearchData.AStock.convertToVisionStock(): VisionStock {
    val stock = VisionStock()
    // Market is upper-cased before it is used in the symbol, so the symbol carries the upper-case
    // market. Exchange is nullable here and stays null when it is absent.
    stock.market = this.market.toUpperCase()
    stock.code = this.code
    stock.symbol = stock.market + stock.code
    stock.exchange = this.exchange?.toUpperCase()
    stock.name = this.name

    return stock
}
