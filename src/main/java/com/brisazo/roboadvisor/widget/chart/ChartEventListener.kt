/*
 * Declares callbacks for a refresh request and for a click carrying a TendPair.
 */
package com.brisazo.roboadvisor.widget.chart

interface ChartEventListener {
    fun onRefresh()
    fun onCategoryClicked(pair: TendPair)
}
