/*
 * Has the same fields as ChartSeries plus highlighted, which is taken from the constructor's
 * highlight argument; all four are set once and are read-only.
 */
package com.brisazo.roboadvisor.widget.chart

class FlaggedChartSeries {

    constructor(highlight: Boolean, items: List<Any>, position: Int, label: String) {
        highlighted = highlight
        this.items = items
        this.position = position
        this.label = label
    }

    val highlighted: Boolean
    val items: List<Any>
    val position: Int
    val label: String

}
