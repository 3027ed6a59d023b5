/*
 * Replaces a span of text with a rounded label that shows its own fixed text and can have a
 * border. getSize reserves room for both margins, the label and one border width. draw fills a
 * rounded rectangle centered in the line, strokes a border if showBorder is set, and centers the
 * text inside. textColor, typeface, borderColor and borderWidth feed paints that are built once,
 * so set them before the span is first measured or drawn.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R

open class RoundedLabelSpan // 初始化
(
        private val context: Context,
        private val labelText: String,
        private val textSize: Float,
        private val horizontalPadding: Float = 0f,
        private val verticalPadding: Float = 0f,
        private val marginStart: Float = 0f,
        private val marginEnd: Float = 0f
) : ReplacementSpan() {

    open var showBorder: Boolean = false
    open var backgroundColor = Color.parseColor("#ffd500")
    open var typeface: Typeface? = FontFaces.getAlibabaPuhuitiTypeface(context)
    open var textColor = context.resources.getColor(R.color.original_text_color)
    open var cornerRadius = DensityUtils.dp2px(context, 3f).toFloat()
    open var borderColor = context.resources.getColor(R.color.colorPrimary)
    open var borderWidth = DensityUtils.dp2pxFloat(context, 1f)

    private val labelRect = RectF()

    // Built on the first bordered draw, capturing borderColor and borderWidth at that moment.
    private val borderPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth
        }
    }

    private val textPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = textColor
            textSize = this@RoundedLabelSpan.textSize
            typeface = this@RoundedLabelSpan.typeface
            textAlign = Paint.Align.CENTER
        }
    }

    private val textBounds: Rect by lazy {
        val textBounds = Rect()
        textPaint.getTextBounds(labelText, 0, labelText.length, textBounds)
        textBounds
    }

    // Text width plus padding on both sides, e.g. 40 px of text with 6 px padding gives 52.
    private val labelWidth: Float by lazy {
        textBounds.width() + 2 * horizontalPadding
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        // Example: margins of 4 and 4, a label of 52 and a border of 2 give 62, and toInt
        // truncates any fraction.
        return (marginStart + labelWidth + marginEnd + borderWidth).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        paint.isAntiAlias = true
        val centerY = (top + bottom) / 2f
        val labelHeight = textBounds.height() + 2 * verticalPadding
        val backgroundTop = centerY - labelHeight / 2
        // Shifting by half the border width keeps the left half of the stroke inside the reserved
        // width.
        val backgroundLeft = x + marginStart + borderWidth / 2
        labelRect.set(
                backgroundLeft,
                backgroundTop,
                backgroundLeft + labelWidth,
                backgroundTop + labelHeight
        )
        // 绘制背景
        paint.color = backgroundColor
        canvas.drawRoundRect(labelRect, cornerRadius, cornerRadius, paint)

        // 绘制边框
        if (showBorder) {
            canvas.drawRoundRect(labelRect, cornerRadius, cornerRadius, borderPaint)
        }

        // 绘制文字
        val baseline = centerY - textBounds.exactCenterY() // 调整baseline使文本垂直居中
        canvas.drawText(labelText, backgroundLeft + labelWidth / 2, baseline, textPaint)
    }
}
