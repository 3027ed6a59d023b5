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
        c.drawRect(0f, y, mViewPortHandler.getChartWidth(), mViewPortHandler.getChartHeight(), backgroundPaint)
        val labelRotationAngleDegrees: Float = mXAxis.labelRotationAngle

        val xLabels: List<String>? = mXAxis.values
        if (xLabels == null || xLabels.isEmpty()) return
        // Vertically centres the text in the offsetBottom() band that the axis background fills.
        val offset = (mViewPortHandler.offsetBottom() - mAxisLabelPaint.textSize) / 2f
        val y = y + offset

        // The first label's centre sits half its own width right of mViewPortHandler.contentLeft(), so its left edge
        // lines up with that position.
        var width = Utils.calcTextWidth(mAxisLabelPaint, xLabels[0])
        drawLabel(
            c,
            xLabels[0],
            mViewPortHandler.contentLeft() + width / 2f,
            y,
            anchor,
            labelRotationAngleDegrees
        )

        // Inner labels are only drawn with three or more labels; with two, only the edge labels
        // are drawn.
        if (xLabels.size > 2) {
            // Even spacing: a span of 300 with 4 labels gives 100, placing labels 1 and 2 at 100
            // and 200 past mViewPortHandler.contentLeft().
            val spaceBetween = mViewPortHandler.contentWidth() / (xLabels.size - 1)
            for (i in 1 until xLabels.size - 1) {
                drawLabel(
                    c, xLabels[i],
                    mViewPortHandler.contentLeft() + i * spaceBetween, y,
                    anchor, labelRotationAngleDegrees
                )
            }
        }

        width = Utils.calcTextWidth(mAxisLabelPaint, xLabels[xLabels.size - 1])
        drawLabel(
            c,
            xLabels[xLabels.size - 1],
            mViewPortHandler.contentRight() - width / 2f,
            y,
            anchor,
            labelRotationAngleDegrees
        )

    }


    override fun renderGridLines(c: Canvas) {
        if (!mXAxis.isDrawGridLinesEnabled)
            return
        if (mXAxis.isEnabled)
            if (mXAxis.labelCount > 0) {
                mGridPaint.setColor(mXAxis.gridColor)
                // Stroke width is capped at 1 so the grid lines stay thin.
                mGridPaint.setStrokeWidth(if (mXAxis.gridLineWidth > 1) 1f else mXAxis.gridLineWidth)
                mGridPaint.setPathEffect(mXAxis.gridDashPathEffect)

                // With a label count of 1 this divides by zero; the float result is infinite and only
                // x at mViewPortHandler.contentLeft() is visited.
                var spaceBetween = (mViewPortHandler.contentRight() - mViewPortHandler.contentLeft()) / (mXAxis.labelCount - 1)

                var x = mViewPortHandler.contentLeft()
                for (i in 0 until mXAxis.labelCount) {
                    // The first and last lines are skipped, so only inner vertical grid lines are
                    // drawn.
                    if (i != 0 && i != mXAxis.labelCount - 1)
                        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint)
                    x += spaceBetween
                }

            }
    }

}
