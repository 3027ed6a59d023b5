package com.brisazo.roboadvisor.widget.chart

import android.graphics.Canvas

/**
 * Bar renderer that draws the highlight at the entry's own position, with no grouping or label.
 */
class HighlightRenderer(chart: com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider, animator: com.github.mikephil.charting.animation.ChartAnimator, viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler) : com.github.mikephil.charting.renderer.BarChartRenderer(chart, animator, viewPortHandler) {

    override fun d(canvas: Canvas, indices: Array<com.github.mikephil.charting.highlight.Highlight>?) {
        if (indices == null) return
        val barData = m.barData

        for (high in indices) {
            val set = barData.getDataSetByIndex(high.d()) as com.github.mikephil.charting.interfaces.datasets.IBarDataSet?

            if (set == null || !set.isHighlightEnabled)
                continue

            val e = set.getEntryForXValue(high.l(), high.n())

            if (!i(e, set))
                continue

            val pix = m.e(set.axisDependency).h(e.x, e.y)
            var x = pix.c.toFloat()
            // When following the touch, points outside the content rect give NaN.
            x = if (set.isXHighlightFollowMotionEvent) {
                if (high.p(m.contentRect)) high.h() - high.g() else Float.NaN
            } else {
                x
            }
            var y = pix.d.toFloat()
            y = if (set.isYHighlightFollowMotionEvent) {
                if (high.q(m.contentRect)) high.i() - high.k() else Float.NaN
            } else {
                y
            }
            high.s(x, y)
            l(canvas, x, y, set)
        }
    }
}
