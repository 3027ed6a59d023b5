package com.brisazo.vision.vsnapp.dialog

import com.brisazo.data.VisionStock

/**
 * Told about the stocks of a live program's stock list: a tap on a stock and a change of its
 * watchlist state, each with the program (source) id the list was shown for.
 */
interface StockActionListener {
    fun onStockClick(stock: VisionStock, index: Int)

    fun onStockSubscribeChanged(stock: VisionStock, subscribed: Boolean, index: Int)
}
