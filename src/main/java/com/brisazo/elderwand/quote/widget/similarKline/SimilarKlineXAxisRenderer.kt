/*
 * Draws the similar K-line x axis from the label list on SimilarKlineXAxis instead of computed
 * ticks. It replaces grid lines with a split just after the second label: a faint shaded, outlined
 * area on the left and a dashed frame on the right. Label x positions come from mapping xIndex
 * through the transformer, while the split x is worked out from visibleCount and content width.
 * Both grid drawings reuse mGridPaint, and each sets the paint properties it draws with.
 */
package com.brisazo.elderwand.quote.widget.similarKline

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * X轴渲染
 */
internal class SimilarKlineXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    private val xAxis: SimilarKlineXAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    /**
     * 按labels属性绘制x轴标签
     */
    override fun drawLabels(canvas: Canvas, y: Float, anchor: MPPointF?) {
        val xAxis = mXAxis
        val position = xAxis.labelRotationAngle
        val pos = floatArrayOf(0f, 0f)
        val labels = this.xAxis.labels
        if (labels == null || labels.isEmpty()) {
            return
        }

        var yOffset = mViewPortHandler.offsetBottom() - mAxisLabelPaint.textSize
        // Centres the text in the bottom offset, e.g. offsetBottom 30 and text size 11 give y +
        // 9.5.
        yOffset = y + yOffset / 2
        val endLabel = labels[labels.size - 1]
        // Width of one candle slot, e.g. 500 px over 50 slots gives 10 px.
        val xStep = mViewPortHandler.contentWidth() / mTrans.visibleCount
        val paddingLeft = 10
        // The last label's width plus 10 px is used to shift both end labels, since every label
        // has the same date format.
        val gap = (paddingLeft + Utils.calcTextWidth(mAxisLabelPaint, endLabel.label)).toFloat()

        //只绘制固定label  不同步绘制线
        for ((idx, label) in labels.withIndex()) {
            pos[0] = label.xIndex.toFloat()
            mTrans.pointValuesToPixel(pos)
            // Labels whose candle falls outside the horizontal content bounds are skipped.
            if (mViewPortHandler.isInBoundsX(pos[0])) {
                var x = pos[0]
                // With xStep 10 and gap 70, the first label moves right by 30 and the last moves
                // left by 30, keeping both inside. When there are exactly two labels, the second
                // has idx 1 and stays at its candle centre.
                if (idx == 0) {//首条向右偏移
                    x = x - xStep / 2 + gap / 2
                } else if (idx == labels.size - 1 && idx != 1) { //末条向左偏移
                    x = x + xStep / 2 - gap / 2
                }
                drawLabel(
                    canvas,
                    label.label,
                    x,
                    yOffset,
                    anchor,
                    position
                )
            }
        }
    }

    override fun renderAxisLine(canvas: Canvas) {
        super.renderAxisLine(canvas)
    }


    /**
     * 获取分割线的位置（第二个标签之后）
     */
    private fun getSplitX(labels: List<SimilarKlineXAxis.SimilarLabel>): Float {
        // The split lies at the right edge of the second label's slot, e.g. xIndex 19, 50 slots
        // and width 500 give 200. Callers must make sure there are at least two labels.
        val splitIdx = labels[1].xIndex + 1.toFloat()
        return splitIdx / mTrans.visibleCount * mViewPortHandler.contentWidth()
    }

    /**
     * 1.绘制分割位置右侧的虚线框
     * 2.绘制分割位置左侧的填充区域
     */
    public override fun renderGridLines(canvas: Canvas) {
        val xAxis = mXAxis
        if (!xAxis.isEnabled || !xAxis.isDrawGridLinesEnabled) {
            return
        }
        /** 1.绘制右侧虚线框  */
        drawDashedBorder(canvas)

        /** 2.绘制左侧填充区域  */
        drawShadedRegion(canvas)
    }

    /**
     * 绘制分割位置右侧的虚线框
     */
    private fun drawDashedBorder(canvas: Canvas) {
        val labels = xAxis.labels
        // With fewer than two labels there is no split, so nothing is drawn.
        if (labels == null || labels.size < 2) {
            //空
            return
        }
        val x = getSplitX(labels)
        val path = Path()
        mGridPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        mGridPaint.color = Color.parseColor("#ffcccccc")
        mGridPaint.strokeWidth = mXAxis.gridLineWidth
        mGridPaint.style = Paint.Style.STROKE
        // The frame is left open on its split side, because the shaded region's outline strokes
        // that edge.
        path.moveTo(x, mViewPortHandler.contentTop())
        path.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentTop())
        path.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom())
        path.lineTo(x, mViewPortHandler.contentBottom())
        canvas.drawPath(path, mGridPaint)
    }

    /**
     * 填充分割位置左侧区域并描边
     */
    private fun drawShadedRegion(canvas: Canvas) {
        val labels = xAxis.labels
        if (labels == null || labels.size < 2) {
            //空
            return
        }
        val x = getSplitX(labels)
        val path = Path()
        path.moveTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom())
        path.lineTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop())
        path.lineTo(x, mViewPortHandler.contentTop())
        path.lineTo(x, mViewPortHandler.contentBottom())
        path.lineTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom())
        path.close()

        // setColor also sets alpha, so alpha 25 is applied after it for a faint fill. The dash
        // effect set here also dashes the outline drawn below.
        mGridPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        mGridPaint.color = mXAxis.gridColor
        mGridPaint.alpha = 25
        mGridPaint.style = Paint.Style.FILL

        canvas.drawPath(path, mGridPaint)

        mGridPaint.color = mXAxis.gridColor
        // Restores full opacity so the outline stroke is fully visible.
        mGridPaint.alpha = 255
        mGridPaint.strokeWidth = mXAxis.gridLineWidth
        mGridPaint.style = Paint.Style.STROKE
        canvas.drawPath(path, mGridPaint)
    }

}
