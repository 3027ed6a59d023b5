/*
 * Lets a chart tell RankingKLineRenderer which candle indices get markers and which one is
 * selected.
 */
package com.brisazo.elderwand.quote.chart.renderer

interface RankingIndexProvider {
    val rankingIndexed: List<Int>
    val selectedRankingIndexed: Int
}
