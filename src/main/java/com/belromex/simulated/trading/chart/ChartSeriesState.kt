/*
 * Series state with private setters; reading data or label unset throws.
 */
package com.belromex.simulated.trading.chart

class ChartSeriesState {
    var isVisible: Boolean = false
        private set
    lateinit var data: List<Any>
        private set
    var index: Int = 0
        private set
    lateinit var label: String
        private set


}
