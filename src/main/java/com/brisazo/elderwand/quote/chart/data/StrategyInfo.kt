/*
 * Groups a market, a code and a SelectRange into one value.
 */
package com.brisazo.elderwand.quote.chart.data

class StrategyInfo(val market: String, val code: String, val selectRange: SelectRange)
