/*
 * Draws an inline badge inside text as a ReplacementSpan: a rounded, gradient-filled and outlined
 * box holding a level icon with the level number over it, followed by the given text. Sizes,
 * colors, paints and the scaled icon are all fixed once in the constructor, where initPaints must
 * run before computeLayout because measuring the text reads textPaint's size. getSize reports the
 * precomputed width. draw paints the background, the text and the number in that order, and the
 * later two reuse the rect placed by the first.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.style.ReplacementSpan

import androidx.core.content.ContextCompat

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R

@NBSInstrumented
class FansLevelSpan(
    /**
     * 根据等级的不同，外部传入的值来转化成需要的样式；
     */
    private val mContext: Context,
    private var text: String,
    private var level: Int
) : ReplacementSpan() {

    /**
     * Corner radius of 8 dp, half the 16 dp badge height, so both ends of the box are fully round.
     */
    private var radius = 0f
    /**
     * Left offset of the icon inside the badge; textGap then separates the icon from the text.
     */
    private var iconMargin = 0f
    private var textGap = 0f

    /**
     * iconSize serves as the icon's width and as its horizontal advance in layout; iconHeight is
     * used only when scaling the bitmap.
     */
    private var iconSize: Int = 0
    private var iconHeight: Int = 0
    /**
     * Decoded in loadLevelResources and then replaced by its scaled copy at the end of
     * computeLayout; drawBackground expects it to be set.
     */
    private var iconBitmap: Bitmap? = null

    /**
     * Diagonal gradient sized to the badge; applyColors makes it backgroundPaint's shader.
     */
    private var gradientShader: Shader? = null

    /**
     * badgeWidth is the rounded box itself; totalWidth adds trailingMargin of empty space after it
     * and is the value getSize returns.
     */
    private var badgeWidth = 0f
    private var badgeHeight = 0f
    private var padding: Int = 0

    private var trailingMargin = 0
    private var rectLeft = 0f
    private var totalWidth = 0f

    private var textSize = 0
    private var levelTextSize = 0

    private val backgroundPaint = Paint() //背景画笔
    private val textPaint = Paint() //文字画笔
    private val levelPaint = Paint() //等级画笔
    private val borderPaint = Paint() //背景边框

    private var levelColor = 0
    private var textColor = 0
    private var borderColor = 0

    /**
     * Shared badge bounds: drawBackground writes them on each draw, and drawText and drawLevel
     * read rect.top for vertical centering.
     */
    private val rect = RectF()

    init {
        textSize = DensityUtils.dpToPx(mContext, 9f)
        levelTextSize = DensityUtils.dpToPx(mContext, 9f)
        // LEVEL_1 colors are only starting values; loadLevelResources overwrites all three colors
        // for the actual level.
        levelColor = FansLevel.LEVEL_1.subTextColor
        textColor = FansLevel.LEVEL_1.textColor
        borderColor = FansLevel.LEVEL_1.textColor
        // initPaints must come first, because computeLayout measures the text with textPaint's
        // size.
        initPaints()
        computeLayout()
    }

    /**
     * Returns the width of the painted glyph bounds from getTextBounds, not the advance width, so
     * the badge fits the ink of the text plus padding.
     */
    private fun measureText(text: String): Float {
        val rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, rect)
        return rect.width().toFloat()
    }

    /**
     * The span draws its own text and level and ignores the host characters between start and end.
     */
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        drawBackground(canvas, x, y, paint)
        drawText(canvas, x, y, paint)
        drawLevel(canvas, x, y, paint)
    }

    /**
     * Only the width is reported and fm is left untouched, so the host line keeps its own height.
     * Truncation drops the fraction, e.g. 106.7 becomes 106.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return totalWidth.toInt()
    }

    //绘制等级ICON和等级背景
    private fun drawBackground(
        canvas: Canvas,
        x: Float,
        y: Int,
        paint: Paint
    ) {
        val fontMetric = paint.fontMetrics
        // Centers the badge on the host font's ascent-to-descent box: with ascent -30, descent 8
        // and badgeHeight 48 the top is y - 35, so both boxes are centered at y - 11.
        val baseLine = y + (fontMetric.descent - fontMetric.ascent - badgeHeight) / 2 + fontMetric.ascent

        rect.set(x + rectLeft, baseLine, x + rectLeft + badgeWidth, baseLine + badgeHeight)
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
        canvas.drawRoundRect(rect, radius, radius, borderPaint)
        // The icon sits iconMargin from the span's left edge and is centered vertically in the
        // badge.
        canvas.drawBitmap(iconBitmap!!, x + iconMargin, (rect.top + rect.bottom - iconSize) / 2, paint)
    }

    private fun drawText(
        canvas: Canvas,
        x: Float,
        y: Int,
        paint: Paint
    ) {
        val p = textPaint
        val textMetric = p.fontMetrics
        val textHeight = textMetric.bottom - textMetric.top
        // Centers textPaint's full top-to-bottom height in the badge, then subtracts the negative
        // top to turn that box's top into a baseline.
        val baseLine = rect.top + ((badgeHeight - textHeight) / 2 - textMetric.top)
        val textLeft = x + iconMargin + iconSize + textGap
        canvas.drawText(text, textLeft, baseLine, textPaint)
    }

    private fun drawLevel(
        canvas: Canvas,
        x: Float,
        y: Int,
        paint: Paint
    ) {
        val p = levelPaint
        val fontMetrics = p.fontMetrics
        val textHeight = fontMetrics.bottom - fontMetrics.top
        val baseLine = rect.top + ((badgeHeight - textHeight) / 2 - fontMetrics.top)
        // With CENTER alignment this x is the icon's midpoint, so the number is drawn on top of
        // the icon; iconSize / 2 is integer division.
        val textLeft = x + iconMargin + iconSize / 2
        canvas.drawText(level.toString(), textLeft, baseLine, levelPaint)
    }

    private fun computeAlpha(level: Int): Int {
        val levelConfig = FansLevel.fromLevel(level)
        // Example: if the config for level 7 had level 5, scale 0.6 and offset 0.1, alpha is 255 *
        // (0.6 + 2 * 0.1) = 204; anything above 255 is capped.
        val alpha = minOf(255, (255 * (levelConfig.scale + (level - levelConfig.level) * levelConfig.offset)).toInt())
        return alpha
    }

    private fun scaleBitmap(bitmap: Bitmap, dstWidth: Int, dstHeight: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix().apply {
            // Maps the decoded size onto the target, e.g. a 64 by 64 bitmap and a 32 by 32 target
            // give 0.5 on both axes.
            postScale(dstWidth.toFloat() / width, dstHeight.toFloat() / height)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    private fun computeLayout() {
        badgeHeight = DensityUtils.dpToPx(mContext, 16f).toFloat()

        radius = DensityUtils.dpToPx(mContext, 8f).toFloat()
        iconMargin = DensityUtils.dpToPx(mContext, 2f).toFloat()
        textGap = DensityUtils.dpToPx(mContext, 2f).toFloat()

        iconSize = DensityUtils.dpToPx(mContext, 16f)
        iconHeight = DensityUtils.dpToPx(mContext, 16f)
        padding = DensityUtils.dpToPx(mContext, 5f)
        trailingMargin = DensityUtils.dpToPx(mContext, 3f)

        // Example: iconMargin 4, iconSize 32, textGap 4, padding 10 and text 50 px wide give
        // badgeWidth 100, and with trailingMargin 6 totalWidth is 106.
        badgeWidth = iconMargin + iconSize + textGap + measureText(text) + padding
        rectLeft = 0f
        totalWidth = rectLeft + badgeWidth + trailingMargin

        // Must follow badgeWidth because the gradient is built from it; applyColors must follow
        // because it copies the colors and shader chosen here.
        loadLevelResources(level)
        applyColors()
        iconBitmap = scaleBitmap(iconBitmap!!, iconSize, iconHeight)
    }

    private fun loadLevelResources(level: Int) {
        val levelConfig = FansLevel.fromLevel(level)
        iconBitmap = BitmapFactory.decodeResource(mContext.resources, levelConfig.iconRes)
        levelColor = levelConfig.subTextColor
        textColor = levelConfig.textColor
        // LEVEL_1 to LEVEL_4 each get their own gradient and border colors; any other config falls
        // through to the level-5 colors.
        when (levelConfig) {
            FansLevel.LEVEL_1 -> {
                gradientShader = LinearGradient(
                    0f,
                    0f,
                    badgeWidth,
                    badgeHeight,
                    ContextCompat.getColor(mContext, R.color.bg_fans_level1_start_color),
                    ContextCompat.getColor(mContext, R.color.bg_fans_level1_end_color),
                    Shader.TileMode.CLAMP
                )
                borderColor = ContextCompat.getColor(mContext, R.color.bg_fans_level1_border_color)
            }
            FansLevel.LEVEL_2 -> {
                gradientShader = LinearGradient(
                    0f,
                    0f,
                    badgeWidth,
                    badgeHeight,
                    ContextCompat.getColor(mContext, R.color.bg_fans_level2_start_color),
                    ContextCompat.getColor(mContext, R.color.bg_fans_level2_end_color),
                    Shader.TileMode.CLAMP
                )
                borderColor = ContextCompat.getColor(mContext, R.color.bg_fans_level2_border_color)
            }
            FansLevel.LEVEL_3 -> {
                gradientShader = LinearGradient(
                    0f,
                    0f,
                    badgeWidth,
                    badgeHeight,
                    ContextCompat.getColor(mContext, R.color.bg_fans_level3_start_color),
                    ContextCompat.getColor(mContext, R.color.bg_fans_level3_end_color),
                    Shader.TileMode.CLAMP
                )
                borderColor = ContextCompat.getColor(mContext, R.color.bg_fans_level3_border_color)
            }
            FansLevel.LEVEL_4 -> {
                gradientShader = LinearGradient(
                    0f,
                    0f,
                    badgeWidth,
                    badgeHeight,
                    ContextCompat.getColor(mContext, R.color.bg_fans_level4_start_color),
                    ContextCompat.getColor(mContext, R.color.bg_fans_level4_end_color),
                    Shader.TileMode.CLAMP
                )
                borderColor = ContextCompat.getColor(mContext, R.color.bg_fans_level4_border_color)
            }
            else -> {
                gradientShader = LinearGradient(
                    0f,
                    0f,
                    badgeWidth,
                    badgeHeight,
                    ContextCompat.getColor(mContext, R.color.bg_fans_level5_start_color),
                    ContextCompat.getColor(mContext, R.color.bg_fans_level5_end_color),
                    Shader.TileMode.CLAMP
                )
                borderColor = ContextCompat.getColor(mContext, R.color.bg_fans_level5_border_color)
            }
        }
        // Only the background fill, gradient included, fades with this alpha; the border, the text
        // and the number are not affected.
        backgroundPaint.alpha = computeAlpha(level)
    }

    private fun initPaints() {
        backgroundPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        borderPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            // 0.5 dp outline, drawn over the fill with the same rect and radius.
            strokeWidth = DensityUtils.dpToPx(mContext, 0.5f).toFloat()
        }
        textPaint.apply {
            textSize = this@FansLevelSpan.textSize.toFloat()
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
        }
        levelPaint.apply {
            textSize = levelTextSize.toFloat()
            isAntiAlias = true
            // CENTER makes drawLevel's x the number's midpoint, while textPaint stays LEFT-aligned
            // from its start x.
            textAlign = Paint.Align.CENTER
            typeface = FontFaces.getDinMediumTypeface(mContext)
        }
    }

    private fun applyColors() {
        borderPaint.color = borderColor
        textPaint.color = textColor
        levelPaint.color = levelColor
        backgroundPaint.shader = gradientShader
    }
}
