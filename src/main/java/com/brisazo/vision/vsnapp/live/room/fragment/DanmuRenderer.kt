/*
 * Builds right-to-left scrolling live danmaku for a TCDanmuView and draws a rounded pill behind
 * styled ones. An optional DanmuStyle in DanmaData.data sets the priority and text color when an
 * item is created. It also chooses the background and border when the item is drawn. All items
 * share one Paint and one RectF, so fillRect must run before fillBackground and strokeBorder.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication
import com.tencent.liteav.demo.play.view.TCDanmuView
import com.tencent.liteav.demo.play.view.TCDanmuView.DanmaData
import com.tencent.liteav.demo.play.view.TCDanmuView.DanmaFactory
import master.flame.danmaku.danmaku.model.BaseDanmaku
import kotlin.math.roundToInt

class DanmuRenderer : DanmaFactory {
    private val shadowColor = Color.parseColor("#80000000")
    private val paint = Paint()
    private val rect = RectF()
    private val defaultBgColor = Color.parseColor("#000952")
    private val defaultBorderColor = Color.parseColor("#FFFFFF")
    private val strokeWidth = DensityUtils.dpToPxFloat(VisionApplication.getApplication(), 1f)
    /**
     * These are pixel paddings from 8dp and 3dp. The danmaku gets the larger one as its padding,
     * and fillRect trims the rect by the difference between them.
     */
    private var horizontalPadding = DensityUtils.dpToPx(VisionApplication.getApplication(), 8f)
    private var verticalPadding = DensityUtils.dpToPx(VisionApplication.getApplication(), 3f)

    // Shrinks the rect on the side with the larger padding so both paddings end up equal
    private fun fillRect(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float, style: DanmuStyle?) {
        // Example at density 2: horizontal is 16 px and vertical is 6 px, a difference of 10. A 60
        // px tall item then gets a rect from top+10 to top+50.
        if (horizontalPadding > verticalPadding) {
            rect.set(left, top + (horizontalPadding - verticalPadding), left + danmaku.paintWidth, top + danmaku.paintHeight - (horizontalPadding - verticalPadding))
        } else if (horizontalPadding < verticalPadding) {
            rect.set(left + (verticalPadding - horizontalPadding), top, left + danmaku.paintWidth - (verticalPadding - horizontalPadding), top + danmaku.paintHeight)
        } else {
            rect.set(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight)
        }
    }

    private fun fillBackground(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float, style: DanmuStyle) {
        val orgAlpha = paint.alpha
        paint.style = Paint.Style.FILL
        paint.color = style.bgColor ?: defaultBgColor
        style.bgAlpha?.also {
            // bgAlpha is a 0..1 fraction scaled to 0..255, so 0.5 gives 128. It is set after the
            // color because setting the color replaces the alpha.
            paint.alpha = (it * 255).roundToInt()
        }
        canvas.drawRoundRect(rect, danmaku.paintHeight.toFloat(), danmaku.paintHeight.toFloat(), paint)
        paint.alpha = orgAlpha
    }

    private fun strokeBorder(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float, style: DanmuStyle) {
        paint.style = Paint.Style.STROKE
        paint.color = style.borderColor ?: defaultBorderColor
        paint.strokeWidth = strokeWidth
        val strokeHalf = strokeWidth / 2
        // The stroke is centered on its path, so insetting by half the width keeps the border
        // inside the filled rect.
        canvas.drawRoundRect(rect.left + strokeHalf, rect.top + strokeHalf, rect.right - strokeHalf, rect.bottom - strokeHalf, danmaku.paintHeight.toFloat(), danmaku.paintHeight.toFloat(), paint)
    }

    init {
        paint.isAntiAlias = true
        paint.isDither = true
    }

    override fun createBaseDanmaku(danmuView: TCDanmuView, data: DanmaData): BaseDanmaku? = danmuView.danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)?.apply {
        text = data.content
        padding = Math.max(verticalPadding, horizontalPadding)
        // Items whose style has forceShow get priority 1, and all others get 0.
        priority = if ((data.data as? DanmuStyle)?.forceShow == true) 1.toByte() else 0.toByte()
        isLive = true
        forceBuildCacheInSameThread = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        setTime(danmuView.currentTime + 1200)
        textSize = data.textSize
        // Items with a background color use the style's text color and get no shadow. All others
        // use the data's text color with a shadow.
        if ((data.data as? DanmuStyle)?.bgColor != null) {
            textColor = (data.data as DanmuStyle).textColor
        } else {
            textColor = data.textColor
            textShadowColor = shadowColor
        }

    }


    override fun drawBackground(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float, data: DanmaData?) {
        // Null data draws nothing. With no style, the rect is still computed but neither layer is
        // drawn.
        data?.also { danmuData ->
            val style = danmuData.data as? DanmuStyle
            fillRect(danmaku, canvas, left, top, style)
            style?.bgColor?.also {
                fillBackground(danmaku, canvas, left, top, style)
            }
            style?.borderColor?.also {
                strokeBorder(danmaku, canvas, left, top, style)
            }
        }
    }

}
