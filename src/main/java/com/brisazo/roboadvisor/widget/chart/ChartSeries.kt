/*
 * Holds one series' items, position and label; the constructor sets each once and they are
 * read-only afterwards.
 */
package com.brisazo.roboadvisor.widget.chart

class ChartSeries {

    constructor(items: List<Any>, position: Int, label: String) {
        this.items = items
        this.position = position
        this.label = label
    }

    val items: List<Any>
    val position: Int
    val label: String

}
