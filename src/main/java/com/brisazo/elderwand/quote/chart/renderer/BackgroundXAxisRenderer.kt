package com.brisazo.elderwand.quote.chart.renderer

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.belromex.stock.chart.theme.ChartTheme

class BackgroundXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {

    private val backgroundPaint = Paint()

    init {
        initPaint()
        backgroundPaint.style = Paint.Style.FILL
    }

    private fun initPaint() {
        backgroundPaint.color = ChartTheme.defaultTheme.barStyle.upColor
    }

    /** draws the x-labels on the specified y-position */
    override fun drawLabels(
        c: Canvas,
        y: Float,
        anchor: MPPointF?
    ) {
        /*绘制背景色*/
        c.drawRect(0f, y, a_4.m(), a_4.l(), backgroundPaint)
        val labelRotationAngleDegrees: Float = h_5.k0()

        val xLabels: List<String>? = h_5.n0()
        if (xLabels == null || xLabels.isEmpty()) return
        // Vertically centres the text in the a_4.F() band, as the axis background fills it.
        val offset = (a_4.F() - e.textSize) / 2f
        val y = y + offset

        // The first label's centre sits half its own width right of a_4.G(), so its left edge
        // lines up with that position.
        var width = Utils.calcTextWidth(e, xLabels[0])
        drawLabel(
            c,
            xLabels[0],
            a_4.G() + width / 2f,
            y,
            anchor,
            labelRotationAngleDegrees
        )

        // Inner labels are only drawn with three or more labels; with two, only the edge labels
        // are drawn.
        if (xLabels.size > 2) {
            // Even spacing: a span of 300 with 4 labels gives 100, placing labels 1 and 2 at 100
            // and 200 past a_4.G().
            val spaceBetween = a_4.k() / (xLabels.size - 1)
            for (i in 1 until xLabels.size - 1) {
                drawLabel(
                    c, xLabels[i],
                    a_4.G() + i * spaceBetween, y,
                    anchor, labelRotationAngleDegrees
                )
            }
        }

        width = Utils.calcTextWidth(e, xLabels[xLabels.size - 1])
        drawLabel(
            c,
            xLabels[xLabels.size - 1],
            a_4.i() - width / 2f,
            y,
            anchor,
            labelRotationAngleDegrees
        )

    }


    override fun o(c: Canvas?) {
        if (!h_5.J())
            return
        if (h_5.f())
            if (h_5.j0() > 0) {
                d_3.setColor(h_5.v())
                // Stroke width is capped at 1 so the grid lines stay thin.
                d_3.setStrokeWidth(if (h_5.z() > 1) 1f else h_5.z())
                d_3.setPathEffect(h_5.y())

                // With j0() equal to 1 this divides by zero; the float result is infinite and only
                // x at a_4.G() is visited.
                var spaceBetween = (a_4.i() - a_4.G()) / (h_5.j0() - 1)

                var x = a_4.G()
                for (i in 0 until h_5.j0()) {
                    // The first and last lines are skipped, so only inner vertical grid lines are
                    // drawn.
                    if (i != 0 && i != h_5.j0() - 1)
                        c!!.drawLine(x, a_4.I(), x, a_4.f(), d_3)
                    x += spaceBetween
                }

            }
    }

}
