/*
 * Draws x-axis labels without letting edge labels run past the chart. When the number of values
 * equals the computed tick count, each tick is mapped to a value index and labelled there;
 * otherwise labels are spread evenly from the left and the last label is always drawn separately.
 */
package com.brisazo.roboadvisor.widget.chart

import android.graphics.Canvas
import com.github.mikephil.charting.renderer.XAxisRenderer
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * base on XAxisRenderer
 * 边界label x轴不超出(遮挡)chart边界
 */
class XAxisLabelRenderer(
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler?,
    xAxis: com.github.mikephil.charting.components.XAxis?,
    trans: com.github.mikephil.charting.utils.Transformer?
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    /**
     * 为true时所有label位置都取整
     */
    private var staggered = false

    override fun drawLabels(canvas: Canvas, startX: Float, anchor: com.github.mikephil.charting.utils.MPPointF) {
        if (mXAxis.values.size == mXAxis.mEntryCount) {
            drawLabelsAtIndices(canvas, startX, anchor)
        } else {
            drawSpacedLabels(canvas, startX, anchor)
        }
    }

    /**
     * Only the even slots of pos are filled; the odd slots stay 0 as the paired y values. Any
     * exception is printed and the remaining labels are not drawn.
     */
    private fun drawLabelsAtIndices(canvas: Canvas, startX: Float, anchor: com.github.mikephil.charting.utils.MPPointF) {
        try {
            val xAxisValues = mXAxis.values
            val xAxisValueSize = xAxisValues.size
            val yOffset = mXAxis.labelRotationAngle
            val inverted = mXAxis.isCenterAxisLabelsEnabled
            val xLabelCount = mXAxis.mEntryCount
            val pos = FloatArray(xLabelCount * 2)
            val labelIndexes = IntArray(xLabelCount * 2)
            var i = 0
            while (i < pos.size) {
                if (inverted) {
                    pos[i] = mXAxis.mCenteredEntries[i / 2]
                } else {
                    pos[i] = mXAxis.mEntries[i / 2]
                }
                if (pos[i] < 0) {
                    labelIndexes[i] = 0
                    pos[i] = 0f
                } else {
                    // The index is always the rounded tick, while the position is rounded only as
                    // noted below; e.g. 6 values and ticks 0, 1.6, 3.2, 5 draw labels 0, 2, 3, 5
                    // at 0, 1.6, 3.2, 5.
                    labelIndexes[i] = pos[i].roundToInt()
                    if (!staggered) {
                        //边界label + label的总个数为奇数保持居中, 奇数个label保持居中
                        if (xAxisValueSize % 2 != 0 || i == 0 || i == pos.size - 2) {
                            pos[i] = pos[i].roundToInt().toFloat() * 1.0f
                        }
                    } else {
                        pos[i] = pos[i].roundToInt().toFloat() * 1.0f
                    }
                    // A tick that rounds to the previous index moves one index right, so ticks 0
                    // and 0.4 label 0 and 1.
                    if (i - 2 >= 0 && labelIndexes[i] == labelIndexes[i - 2]) {
                        labelIndexes[i] += 1
                        pos[i] += 1f
                    }
                    if (labelIndexes[i] > xAxisValueSize - 1) {
                        labelIndexes[i] = xAxisValueSize - 1
                        pos[i] = (xAxisValueSize - 1).toFloat()
                    }
                }
                i += 2
            }
            mTrans.pointValuesToPixel(pos)
            i = 0
            while (i < pos.size) {
                val x = pos[i]
                val index = labelIndexes[i]
                if (mViewPortHandler.isInBoundsX(x) && xAxisValueSize > index) {
                    val labels = mXAxis.values[index]
                    drawLabel(canvas, labels, x, startX, anchor, yOffset)
                }
                i += 2
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Spreads labels from the content's left edge to the end of the last label, drawing each value
     * index at most once. The last label is skipped in the loop and drawn afterwards.
     */
    private fun drawSpacedLabels(canvas: Canvas, startX: Float, anchor: com.github.mikephil.charting.utils.MPPointF) {
        val yOffset = mXAxis.labelRotationAngle
        val pos = floatArrayOf(0f, 0f)
        val tempPos = floatArrayOf(0f, 0f)
        val nextPos = floatArrayOf(0f, 0f)
        val labels = mXAxis.values
        if (labels == null || labels.isEmpty()) return

        val labelCount = labels.size
        val labelLastIndex = labelCount - 1
        // The width used for every slot is measured on the last label only, plus 10 px.
        val longestLabelWidth =
            (com.github.mikephil.charting.utils.Utils.calcTextWidth(mAxisLabelPaint, labels[labelLastIndex]) + 10).toFloat() //最后一个label, 文字长度占屏幕宽度

        tempPos[0] = labelLastIndex.toFloat()
        mTrans.pointValuesToPixel(tempPos)
        val lastCenterX = tempPos[0]
        val labelWidthHalf = mXAxis.mLabelRotatedWidth / 2f
        // The right end of the span is the last index's pixel x plus half the rotated label width.
        val lastVisibleX = (lastCenterX + labelWidthHalf)
        //从内容区左边开始
        var currentX = mViewPortHandler.contentLeft()

        //均匀分布标签的间隔
        val labelSpaceWidth = (lastVisibleX - currentX)
        //可用label个数最少为2
        val usableLabelCount = max(Math.round(labelSpaceWidth / (longestLabelWidth + mXAxis.labelSpacing)) - 1, 2)
        //剩余空间按照文字的个数均分
        val spaceWidth = (labelSpaceWidth - usableLabelCount * longestLabelWidth) / (usableLabelCount - 1)
        // E.g. a 600 px span, width 80 and spacing 20 give 6 - 1 = 5 slots and a gap of (600 -
        // 400) / 4 = 50 px. A negative gap skips the loop.
        var lastLabelIndex = -1f
        while (currentX <= lastVisibleX - longestLabelWidth && spaceWidth >= 0) {
            tempPos[0] = currentX
            // The pixel is mapped back to the nearest value index, floored at 0, and then back to
            // that index's exact pixel.
            mTrans.pixelsToValue(tempPos)
            val labelIndex = max(0, Math.round(tempPos[0]))
            pos[0] = labelIndex.toFloat()
            mTrans.pointValuesToPixel(pos)
            // Landing on the index just drawn jumps to the next index's pixel, so no label
            // repeats.
            if (labelIndex.toFloat() == lastLabelIndex) {
                nextPos[0] = (labelIndex + 1).toFloat()
                mTrans.pointValuesToPixel(nextPos)
                currentX = nextPos[0]
            } else if (mViewPortHandler.isInBoundsX(pos[0])) {
                if (labelIndex < labelCount - 1) {
                    val label = labels[labelIndex]
                    //保证第一个label不会超出屏幕
                    val lX = if (labelIndex == 0) pos[0] - labelWidthHalf + longestLabelWidth / 2f else pos[0]
                    drawLabel(canvas, label, lX, startX, anchor, yOffset)
                    lastLabelIndex = labelIndex.toFloat()
                    currentX = lX + spaceWidth + longestLabelWidth
                } else {
                    break
                }
            } else {
                currentX += spaceWidth
            }
        }

        //最后一个label的位置
        val lastLabel = labels[labelLastIndex]
        val lastLabelWidth = longestLabelWidth / 2f
        //保证最后一个label不会超出屏幕
        val lastLabelX = max(lastLabelWidth, lastVisibleX - lastLabelWidth)
        drawLabel(canvas, lastLabel, lastLabelX, startX, anchor, yOffset)

    }
}
