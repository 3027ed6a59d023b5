/*
 * Callback for reacting when a VisionStock is clicked.
 */
package com.brisazo.vision.vsnapp.square.adapter

import com.brisazo.data.VisionStock

interface VisionStockListener {
    fun onStockClick(stock: VisionStock)
}
