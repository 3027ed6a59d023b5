/*
 * Holds one line's values, colour, label and the y-axis it follows.
 */
package com.brisazo.vision.vsnapp.today.chart

class ChartSeries(val leftAxis: Boolean, val values: List<Any>, val color: Int
                  , val label: String)
