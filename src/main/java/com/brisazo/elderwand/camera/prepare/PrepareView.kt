/*
 * Contract through which the presenter hands the current target list to the screen.
 */
package com.brisazo.elderwand.camera.prepare

import com.lorneza.data.Stock

interface PrepareView {

    fun showStocks(stocks: List<Stock>)
}
