/*
 * Thin wrappers that pass a Stock to StockHelper or StockFormatter and return their results
 * unchanged.
 */
package com.brisazo.vision.vsnapp.support.helper

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.utils.StockHelper

fun isStockTradable(stock: Stock): Boolean {
    return StockHelper.isHalted(stock)
}

fun getStockMarket(stock: Stock): Int {
    // The application instance supplies the context that getLastDiffColor needs to resolve the
    // color it returns.
    return StockFormatter.getLastDiffColor(VisionApplication.getInstance(), stock)
}

fun getStockSymbol(stock: Stock): String? {
    return StockFormatter.formatChangePercentDefault(stock)
}
