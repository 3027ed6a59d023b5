/*
 * Holds the label list that SimilarKlineChart fills and SimilarKlineXAxisRenderer draws.
 */
package com.brisazo.elderwand.quote.widget.similarKline

import com.github.mikephil.charting.components.XAxis

/**
 * x坐标轴
 */
internal class SimilarKlineXAxis : XAxis() {
    var labels: List<SimilarLabel> = ArrayList()

    data class SimilarLabel(val label: String, val xIndex: Int)
}
