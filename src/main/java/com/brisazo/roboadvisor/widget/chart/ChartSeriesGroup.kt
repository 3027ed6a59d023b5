/*
 * Bundles plain series, flagged series and labels; any omitted argument stays null.
 */
package com.brisazo.roboadvisor.widget.chart

class ChartSeriesGroup(
    val series: List<ChartSeries>? = null,
    val flaggedSeries: List<FlaggedChartSeries>? = null,
    val labels: List<String>? = null
)
