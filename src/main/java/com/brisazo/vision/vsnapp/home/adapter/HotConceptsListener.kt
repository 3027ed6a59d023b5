/*
 * Callbacks for taps on a hot concept or on one of its stocks, each with a position.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.VisionStock
import com.brisazo.data.main.HotConcepts

interface HotConceptsListener {
    fun onHotConceptClick(data: HotConcepts, position: Int)
    fun onStockClick(data: VisionStock, position: Int)
}
