/*
 * Callback through which the list adapter reports a stock the user selected.
 */
package com.brisazo.vision.vsnapp.square.hotstock

import com.brisazo.data.VisionStock

interface StockSelectListener {
    fun onStockSelected(stock: VisionStock)
}
