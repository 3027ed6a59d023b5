/*
 * drawLinearFill picks one index range and splits it into chunks. For each chunk, buildFillPath
 * writes a closed polygon in value coordinates into the shared path buffer. The transformer maps
 * that polygon to pixels, and it is then filled with the data set's drawable, or with its color
 * and alpha.
 */
package com.brisazo.elderwand.quote.chart.renderer

import android.graphics.Canvas
import android.graphics.Path
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

/**
 * 填充最高点之后的最大回落区间与最低点之前的最大上涨区间中幅度较大的一段。
 * 填充路径按每 128 个点一段分批生成。
 */
class HighLowFillRenderer(
    chart: com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider?,
    animator: com.github.mikephil.charting.animation.ChartAnimator?,
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler?
) : com.github.mikephil.charting.renderer.LineChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Rebuilds filled as the area between entries minx..maxx (inclusive) and the left axis
     * minimum; the caller converts it to pixels.
     */
    private fun buildFillPath(
        dataSet: com.github.mikephil.charting.interfaces.datasets.ILineDataSet,
        minx: Int,
        maxx: Int,
        filled: Path
    ) {
        val dataProvider = this.mChart
        val yAxis = dataProvider.getAxis(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
        val bottom = yAxis.getAxisMinimum()
        // Scales each y so the fill grows with the chart's vertical animation.
        val phaseY = this.mAnimator.getPhaseY()
        val isDrawSteppedEnabled = dataSet.mode == LineDataSet.Mode.STEPPED
        // The buffer is shared across chunks, so it must be cleared before each rebuild.
        filled.reset()

        val e = dataSet.getEntryForIndex(minx)
        filled.moveTo(e.x, bottom)
        filled.lineTo(e.x, e.y * phaseY)

        var currentEntry: Entry? = null
        var previousEntry: Entry? = null
        for (j in minx + 1..maxx) {
            currentEntry = dataSet.getEntryForIndex(j)
            // In stepped mode, a horizontal segment at the previous y comes first, so the fill
            // edge matches the stepped line.
            if (isDrawSteppedEnabled && previousEntry != null) {
                filled.lineTo(currentEntry.x, previousEntry.y * phaseY)
            }
            filled.lineTo(currentEntry.x, currentEntry.y * phaseY)
            previousEntry = currentEntry
        }

        // Stays null when minx equals maxx; the path is then only a vertical edge and encloses no
        // area.
        currentEntry?.let {
            filled.lineTo(it.x, bottom)
        }

        filled.close()
    }

    override fun drawLinearFill(
        canvas: Canvas?,
        dataSet: com.github.mikephil.charting.interfaces.datasets.ILineDataSet,
        trans: com.github.mikephil.charting.utils.Transformer,
        bounds: com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer.XBounds
    ) {
        val line = dataSet as LineDataSet
        val entries = line.values
        val maxEntry = line.maxEntry
        val minEntry = line.minEntry
        // The slice starts at the maximum itself, so the fall is zero or more.
        val lowestEntryAfterMax = entries
            .subList(maxEntry.index, entries.size)
            .minByOrNull { it.y }
        val fallFromMax = lowestEntryAfterMax?.let { maxEntry.y - it.y }

        // The slice ends before the minimum, so it is empty, and the rise is null, when the
        // minimum is the first entry.
        val highestEntryBeforeMin = entries
            .subList(0, minEntry.index)
            .maxByOrNull { it.y }
        val riseFromMin = highestEntryBeforeMin?.let { it.y - minEntry.y }

        if (fallFromMax == null && riseFromMin == null) return

        val minx: Int
        val maxx: Int
        when {
            fallFromMax != null && riseFromMin == null -> {
                minx = maxEntry.index
                maxx = lowestEntryAfterMax!!.index
            }
            fallFromMax == null && riseFromMin != null -> {
                minx = highestEntryBeforeMin!!.index
                maxx = minEntry.index
            }
            // On a tie, the fall from the maximum wins.
            fallFromMax!! >= riseFromMin!! -> {
                minx = maxEntry.index
                maxx = lowestEntryAfterMax!!.index
            }
            else -> {
                minx = highestEntryBeforeMin!!.index
                maxx = minEntry.index
            }
        }

        // Orders the two indices so the range runs left to right.
        val start = if (minx > maxx) maxx else minx
        val end = if (minx > maxx) minx else maxx
        val filled = mGenerateFilledPathBuffer
        var j = 0
        // Each chunk ends at the index where the next one starts, so the shaded area has no gaps.
        // For example, start 10 and end 300 give 10..138, 138..266 and 266..300; at j=3 the start
        // is 394, past 300, so the loop stops.
        while (true) {
            val currentMin = start + j * 128
            val currentMax = currentMin + 128
            val actualMax = if (currentMax > end) end else currentMax
            if (currentMin <= actualMax) {
                buildFillPath(dataSet, currentMin, actualMax, filled)
                trans.pathValueToPixel(filled)
                if (dataSet.getFillDrawable() != null) {
                    drawFilledPath(canvas, filled, dataSet.getFillDrawable())
                } else {
                    drawFilledPath(canvas, filled, dataSet.getFillColor(), dataSet.getFillAlpha())
                }
            }
            if (currentMin > actualMax) {
                break
            }
            j++
        }
    }
}
