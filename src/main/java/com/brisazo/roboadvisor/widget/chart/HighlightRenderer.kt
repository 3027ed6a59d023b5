package com.brisazo.roboadvisor.widget.chart

import android.graphics.Canvas

/**
 * Bar renderer that draws the highlight at the entry's own position, with no grouping or label.
 */
class HighlightRenderer(chart: com.github.mikephil.charting.e.a.a, animator: com.github.mikephil.charting.a.a, viewPortHandler: com.github.mikephil.charting.h.j_2) : com.github.mikephil.charting.g.b(chart, animator, viewPortHandler) {

    override fun d(canvas: Canvas, indices: Array<com.github.mikephil.charting.d.d>?) {
        if (indices == null) return
        val barData = m.barData

        for (high in indices) {
            val set = barData.getDataSetByIndex(high.d()) as com.github.mikephil.charting.e.b.a?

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
