package com.brisazo.vision.vsnapp.dialog

import com.brisazo.data.VisionStock

/**
 * What a live programme's stock list reports: a stock row was opened, or the stock was added to
 * or removed from the watchlist; sourceId is the programme the list belongs to.
 */
interface StockActionListener {
    fun onStockClick(stock: VisionStock, sourceId: Int)

    fun onStockSubscribeChanged(stock: VisionStock, subscribed: Boolean, sourceId: Int)
}
