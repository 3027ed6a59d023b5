/*
 * Draws the same bar highlight as HighlightBarRenderer without group centring or the x label. Each
 * Highlight's entry is converted to pixels on its set's axis, optionally replaced by the touch
 * position, stored with setDraw and drawn as highlight lines.
 */
package com.brisazo.roboadvisor.widget.chart

import android.graphics.Canvas

class HighlightRenderer(chart: com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider, animator: com.github.mikephil.charting.animation.ChartAnimator, viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler) : com.github.mikephil.charting.renderer.BarChartRenderer(chart, animator, viewPortHandler) {

    override fun drawHighlighted(canvas: Canvas, indices: Array<com.github.mikephil.charting.highlight.Highlight>?) {
        if (indices == null) return
        val barData = mChart.barData

        for (high in indices) {
            val set = barData.getDataSetByIndex(high.dataSetIndex)

            if (set == null || !set.isHighlightEnabled)
                continue

            val e = set.getEntryForXValue(high.x, high.y)

            // A null entry, or one past the range the animation phase has revealed, is skipped.
            if (!isInBoundsX(e, set))
                continue

            val pix = mChart.getTransformer(set.axisDependency).getPixelForValues(e.x, e.y)
            var x = pix.x.toFloat()
            // Following the touch gives the touch position minus its offset if inside the content
            // rect, otherwise NaN; y follows the same rule.
            x = if (set.isXHighlightFollowMotionEvent) {
                if (high.isMotionXInside(mChart.contentRect)) high.motionX - high.motionOffsetX else Float.NaN
            } else {
                x
            }
            var y = pix.y.toFloat()
            y = if (set.isYHighlightFollowMotionEvent) {
                if (high.isMotionYInside(mChart.contentRect)) high.motionY - high.motionOffsetY else Float.NaN
            } else {
                y
            }
            high.setDraw(x, y)
            drawHighlightLines(canvas, x, y, set)
        }
    }
}
