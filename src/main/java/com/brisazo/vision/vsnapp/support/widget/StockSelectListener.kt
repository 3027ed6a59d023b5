/*
 * Single-method listener receiving the VisionStock passed to onStockChanged.
 */
package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.VisionStock

interface StockSelectListener {
    fun onStockChanged(stock: VisionStock)
}
