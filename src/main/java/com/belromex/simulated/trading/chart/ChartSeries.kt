/*
 * Holds one series' data, its index and its label.
 */
package com.belromex.simulated.trading.chart

class ChartSeries(val data: List<Any>, val index: Int, val label: String)
