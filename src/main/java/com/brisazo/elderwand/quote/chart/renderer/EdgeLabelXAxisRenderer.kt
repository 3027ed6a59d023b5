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
import kotlin.math.min

class EdgeLabelXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {

    private val fillPaint = Paint()

    init {
        initPaint()
        fillPaint.style = Paint.Style.FILL
    }

    private fun initPaint() {
        fillPaint.color = ChartTheme.defaultTheme.barStyle.upColor
    }

    /** draws the x-labels on the specified y-position */
    override fun drawLabels(
        c: Canvas,
        y: Float,
        anchor: MPPointF?
    ) {
        val labelRotationAngleDegrees: Float = mXAxis.labelRotationAngle

        val xLabels: List<String>? = mXAxis.values
        if (xLabels == null || xLabels.isEmpty()) return
        // Centres the label text vertically in the band whose height comes from the view port's bottom offset, shifting
        // every label down by half the spare space.
        val offset = (mViewPortHandler.offsetBottom() - mAxisLabelPaint.textSize) / 2f
        val y = y + offset
        val lastWidth = Utils.calcTextWidth(mAxisLabelPaint, xLabels[xLabels.size - 1])
        // Index of the last entry converted through the transformer, so last holds its pixel x
        // position.
        val lastWidthDraw = floatArrayOf(xLabels.size - 1.0f, 0f)
        mTrans.pointValuesToPixel(lastWidthDraw)
        val last = lastWidthDraw[0]
        // The first label is offset by half the width of the last label, not its own, so both
        // edges use the same margin.
        drawLabel(c, xLabels[0], mViewPortHandler.contentLeft() + lastWidth / 2, y, anchor, labelRotationAngleDegrees)

        val middle = floatArrayOf(((xLabels.size - 1) / 2).toFloat(), 0f)
        mTrans.pointValuesToPixel(middle)
        // Integer division picks the middle index: with 5 labels it is 2, with 4 labels it is 1.
        drawLabel(c, xLabels[(xLabels.size - 1) / 2], middle[0], y, anchor, labelRotationAngleDegrees)

        // min keeps the last label from running past the content's right edge by clamping its centre to half its
        // width inside that edge.
        drawLabel(
            c,
            xLabels[xLabels.size - 1],
            min(last, mViewPortHandler.contentRight() - lastWidth / 2f),
            y,
            anchor,
            labelRotationAngleDegrees
        )
    }


}
