/*
 * Draws x-axis labels taken from mXAxis.values in one of two ways. If there are at least two
 * labels and their count differs from the axis entry count, drawSpacedLabels spreads them evenly
 * by pixel and pins the last label to the right edge. Otherwise drawMultiLineLabels places one
 * label per axis entry and can split it on newlines. computeSize reserves extra height for
 * multi-line labels. Because both the size and the drawing read multiLine and lineSpacingPercent,
 * set them before layout.
 */
package com.belromex.simulated.trading.chart

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.max
import kotlin.math.roundToInt

class MultiLineXAxisRenderer(viewPortHandler: ViewPortHandler?, xAxis: XAxis?, trans: com.github.mikephil.charting.utils.Transformer?) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {
    /**
     * Fraction that shortens each following line's step down and shifts it left by that share of
     * the text width.
     */
    private var lineSpacingPercent = 0f
    private var multiLine = false
    private var alignLabels = true
    /**
     * A reused buffer, so no metrics object is allocated per line.
     */
    private val fontMetrics = Paint.FontMetrics()

    private fun drawMultiLineLabels(canvas: Canvas, y: Float, anchor: com.github.mikephil.charting.utils.MPPointF) {
        try {
            val labelCount = mXAxis.values.size
            val labelRotationAngle = mXAxis.labelRotationAngle
            val centeringEnabled = mXAxis.isCenterAxisLabelsEnabled
            // Pairs are (x, y) for pointValuesToPixel. Only the even slots are filled and read.
            val positions = FloatArray(mXAxis.mEntryCount * 2)
            val labelMX = IntArray(mXAxis.mEntryCount * 2)
            for (i in positions.indices step 2) {
                if (centeringEnabled) {
                    positions[i] = mXAxis.mCenteredEntries[i / 2]
                } else {
                    positions[i] = mXAxis.mEntries[i / 2]
                }
                // Negative entries are clamped to label 0 at value 0.
                if (positions[i] < 0) {
                    labelMX[i] = 0
                    positions[i] = 0f
                } else {
                    labelMX[i] = positions[i].roundToInt()
                    if (alignLabels || labelRotationAngle != 0f) {
                        positions[i] = positions[i].roundToInt().toFloat()
                    } else if ((labelCount % 2 != 0) || (i == 0) || (i == positions.size - 2)) {
                        positions[i] = positions[i].roundToInt().toFloat()
                    }
                    // If rounding repeats the previous index, it is bumped by one. For example,
                    // 2.2 and 2.4 both round to 2, so the second becomes 3.
                    if (i - 2 >= 0) {
                        if (labelMX[i] == labelMX[i - 2]) {
                            labelMX[i]++
                            positions[i] += 1.0f
                        }
                    }
                    // Indices past the last label are clamped to it.
                    if (labelMX[i] > labelCount - 1) {
                        labelMX[i] = labelCount - 1
                        positions[i] = (labelCount - 1).toFloat()
                    }
                }
            }
            mTrans.pointValuesToPixel(positions)
            var i = 0
            while (i < positions.size) {
                val originalLabel = positions[i]
                val labelIndex = labelMX[i]
                val dMX = originalLabel
                if (mViewPortHandler.isInBoundsX(dMX)) {
                    if (labelIndex < labelCount) {
                        val label = mXAxis.values[labelIndex]
                        if (multiLine) {
                            val lines = label.split("\n")
                            var off = 0f
                            var yOff = 0f
                            for (line in lines) {
                                // Each line moves down by lineHeight·(1 − pct) and left by
                                // width·pct. With a 30 px line and pct 0.2, each line sits 24 px
                                // below the one before.
                                drawLabel(canvas, line, dMX - off, y + yOff, anchor, labelRotationAngle)
                                val lineHeight = mAxisLabelPaint.getFontMetrics(fontMetrics)
                                val newOff = Utils.calcTextSize(mAxisLabelPaint, line)
                                yOff += lineHeight - lineHeight * lineSpacingPercent
                                off += newOff.width * lineSpacingPercent
                            }
                        } else {
                            drawLabel(canvas, label, dMX, y, anchor, labelRotationAngle)
                        }
                    }
                }
                i += 2
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun drawSpacedLabels(canvas: Canvas, y: Float, anchor: com.github.mikephil.charting.utils.MPPointF) {
        val labelRotationAngle = mXAxis.labelRotationAngle
        val position = floatArrayOf(0f, 0f)
        val labels = mXAxis.values
        if (labels == null || labels.isEmpty()) return
        val positionX = floatArrayOf(0f, 0f)
        val positionMX = floatArrayOf(0f, 0f)
        val labelIndexLast = labels.size - 1
        val lastLabel = labels[labelIndexLast]
        // The last label's width plus 10 px is used as the width of every label.
        val labelWidth = (Utils.calcTextWidth(mAxisLabelPaint, lastLabel) + 10).toFloat()
        positionMX[0] = labelIndexLast.toFloat()
        mTrans.pointValuesToPixel(positionMX)
        // offset is half of k(), and rightX is the last entry's pixel plus that offset.
        val offset = k() / 2f
        val rightX = positionMX[0] + offset
        val startX = mViewPortHandler.offsetLeft()
        var checkX = startX
        val endX = rightX
        // Works out the number of slots, at least 2. For example, a 1000 px span, 20 spacing and
        // 80 width give round(10) − 1 = 9 slots and spacing (1000 − 720) / 8 = 35.
        val count = max(Math.round((endX - checkX) / (mXAxis.labelSpacing + labelWidth)) - 1, 2)
        var spacing = (endX - checkX - count * labelWidth) / (count - 1)
        var preIndex = -1f
        while (checkX <= endX - labelWidth && spacing >= 0) {
            positionMX[0] = checkX
            mTrans.pixelsToValue(positionMX)
            // Converts the current pixel back to a value and rounds it to the nearest non-negative
            // label index.
            var labelIndex = max(0, Math.round(positionMX[0]))
            position[0] = labelIndex.toFloat()
            mTrans.pointValuesToPixel(position)
            // A repeated index jumps checkX to the next index's pixel, so no label is drawn twice.
            if (labelIndex.toFloat() == preIndex) {
                positionX[0] = (++labelIndex).toFloat()
                mTrans.pointValuesToPixel(positionX)
                checkX = positionX[0]
                continue
            } else if (mViewPortHandler.isInBoundsX(position[0])) {
                var dMX = position[0]
                // The last index ends the loop, because that label is drawn once after the loop.
                if (labelIndex < labelIndexLast) {
                    val label = labels[labelIndex]
                    if (labelIndex == 0) {
                        // 特殊处理第一个标签
                        dMX = dMX - offset + labelWidth / 2f
                    }
                    drawLabel(canvas, label, dMX, y, anchor, labelRotationAngle)
                    preIndex = labelIndex.toFloat()
                    // The next search starts after this label's width plus the gap.
                    checkX = dMX + spacing + labelWidth
                } else {
                    break
                }
            } else {
                checkX += spacing
            }
        }
        // 特殊处理最后一个标签
        drawLabel(
            canvas,
            lastLabel,
            max(labelWidth / 2f, endX - labelWidth / 2f),
            y,
            anchor,
            labelRotationAngle
        )
    }


    override fun computeSize() {
        super.computeSize()
        if (multiLine) {
            // 最长标签去掉换行符后的字符数
            val maxNum = mXAxis.values.maxOf { it.replace("\n", "").length }

            val lineHeight = mAxisLabelPaint.getFontMetrics(fontMetrics)
            // Height is lineHeight + (maxNum − 1)·lineHeight·(1 − pct). With maxNum 3, a 20 px
            // line and pct 0.25, that gives 20 + 2·20·0.75 = 50.
            mXAxis.mLabelRotatedHeight = ((lineHeight
                    + (maxNum - 1) * lineHeight
                    * (1 - lineSpacingPercent)).toInt())
        }
    }

    override fun drawLabels(canvas: Canvas, y: Float, anchor: com.github.mikephil.charting.utils.MPPointF) {
        // When the label count equals the entry count, labels map one-to-one onto entries.
        // Otherwise they are spaced by pixel.
        if (mXAxis.values.size >= 2 && mXAxis.values.size != mXAxis.mEntryCount) {
            drawSpacedLabels(canvas, y, anchor)
        } else {
            drawMultiLineLabels(canvas, y, anchor)
        }
    }

    fun setMultiLine(multiLine: Boolean) {
        this.multiLine = multiLine
    }

    fun setLineSpacing(f: Float) {
        lineSpacingPercent = f
    }
}
