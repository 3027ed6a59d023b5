/*
 * Draws a small rounded, red-bordered tag containing a fixed label in place of the characters the
 * span covers. The init block measures the constructor's text once, after initPaints has set the
 * text size, and uses it to fix badgeWidth and totalWidth. getSize reports that width to the
 * layout, and draw renders the tag. draw must call drawBackground before drawLabelText, because
 * the label's baseline is computed from rect, which only drawBackground sets. The host text's
 * paint positions the badge vertically, while textPaint, not the host paint, styles the label.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R

class RedTagSpan(mContext: Context, text: String): ReplacementSpan() {
    private val context = mContext
    private var text = text

    // 标签背景
    private val backgroundPaint: Paint = Paint()

    //文字
    private val textPaint: Paint = Paint()

    // 边框
    private val borderPaint: Paint = Paint()

    // 圆角
    private var cornerRadius = 0f

    // 文字大小
    private var textSize = DensityUtils.dpToPx(context, 13f)

    //标签宽度
    private var badgeWidth = 0f

    //标签高度
    private var badgeHeight = 0f

    //总宽度 (标签宽度 + 间距)
    private var totalWidth = 0f

    //左右padding
    private var paddingLeft = 0
    private var paddingRight = 0

    //标签和文本的间距
    private var spacing = 0

    //绘制区域
    private val rect = RectF()

    init{
        // initPaints must run first, because initSizes measures with textPaint, whose size is set
        // there.
        initPaints()
        initSizes()
    }

    // 计算指定文本的宽度
    private fun measureText(text: String): Float {
        val bounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)
        // This uses the glyph ink bounds, which can be narrower than the advance width that
        // drawText uses.
        return bounds.width().toFloat()
    }

    // 初始化画笔
    private fun initPaints() {
        // 背景画笔
        backgroundPaint.isAntiAlias = true
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = ContextCompat.getColor(context, R.color.white)

        // 边框画笔
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = DensityUtils.dpToPx(context, 0.5f).toFloat()
        borderPaint.color = ContextCompat.getColor(context, R.color.color_ff3333)
        // 文字画笔
        textPaint.textSize =textSize.toFloat()
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.color = ContextCompat.getColor(context, R.color.color_ff3333)
    }

    //初始化尺寸
    private fun initSizes() {
        // 标签高度固定
        badgeHeight = DensityUtils.dpToPx(context, 16f).toFloat()
        cornerRadius = DensityUtils.dpToPx(context, 3f).toFloat()
        paddingLeft = DensityUtils.dpToPx(context, 4f)
        paddingRight = DensityUtils.dpToPx(context, 4f)
        spacing = DensityUtils.dpToPx(context, 3f)

        // 标签宽度根据文本计算
        badgeWidth = measureText(text) + paddingLeft + paddingRight

        // 总宽度 = 标签宽度 + 间距
        totalWidth = badgeWidth + spacing
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        //占用宽度(标签宽度 + 间距)
        return totalWidth.toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        //标签背景
        drawBackground(canvas, x, y, paint)
        //绘制文字
        drawLabelText(canvas, x, y, paint)
    }

    private fun drawLabelText(canvas: Canvas, x: Float, y: Int, paint: Paint) {
        val fontMetricsInt = textPaint.getFontMetrics()
        val y0 = fontMetricsInt.bottom
        val y1 = fontMetricsInt.top
        // Centers textPaint's top-to-bottom box within the badge. With top -14, bottom 4 and
        // badgeHeight 32, the baseline is rect.top + 7 + 14 = rect.top + 21.
        val initY = (rect.top + ((badgeHeight - (y0 - y1)) / 2)) - y1
        val newX = x + paddingLeft
        // Draws the constructor's label, not the characters the span covers.
        canvas.drawText(text, newX, initY, textPaint)
    }

    /**
     *
     *  绘制边框背景
     *  background的top值 = 文字的中心点 - background高度的一半
     * @param canvas
     * @param x  当前Span的起点
     * @param y  baseLine的纵坐标
     * @param paint 设置好的画笔
     */
    private fun drawBackground(canvas: Canvas, x: Float, y: Int, paint: Paint) {
        val fontMetrics: Paint.FontMetrics = paint.getFontMetrics()
        // Centers the badge on the host text's ascent-descent band, relative to the baseline.
        // Ascent -30, descent 8 and badgeHeight 32 give 3 - 30 = -27, so the badge spans y-27 to
        // y+5.
        val topY: Float = (fontMetrics.descent - fontMetrics.ascent - badgeHeight) / 2 + fontMetrics.ascent
        val top: Float = y + topY // top的坐标
        val left = x + DensityUtils.dpToPx(context, 0.5f)
        // The left edge is inset by 0.5dp and the right edge lands at x + badgeWidth, which leaves
        // the spacing after the badge empty.
        rect.set(left, top , badgeWidth + left -  DensityUtils.dpToPx(context, 0.5f), top + badgeHeight)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint)
        // The stroke is drawn after the fill so the border stays visible on top.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint)
    }
}
