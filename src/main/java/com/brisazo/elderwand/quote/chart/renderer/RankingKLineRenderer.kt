package com.brisazo.elderwand.quote.chart.renderer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.github.mikephil.charting.data.CandleEntry
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.renderer.CandleStickRenderer

/**
 * Candle renderer that draws a small marker above each ranked candle, colored for the selected one
 * and gray for the rest.
 */
@NBSInstrumented
class RankingKLineRenderer(
    private val context: Context,
    chart: com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider,
    animator: com.github.mikephil.charting.animation.ChartAnimator?,
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler?
) : CandleStickRenderer(chart, animator, viewPortHandler) {
    /**
     * Decoded lazily on the first ranked candle, then reused for every later frame.
     */
    private var labelBitmap: Bitmap? = null
    private var grayLabelBitmap: Bitmap? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        isDither = true
    }

    private var markerSize = DensityUtils.dpToPx(context, 14F)
    private var markerSrcRect = Rect()
    /**
     * Rects are collected while candles draw and painted afterwards, so markers sit on top of all
     * candles.
     */
    private var grayMarkerRects = mutableListOf<Rect>()
    private var labelMarkerRects = mutableListOf<Rect>()
    /**
     * Only the colored bitmap sets markerSrcRect, so both drawables are assumed to share the same
     * size.
     */
    private fun loadBitmaps() {
        if (labelBitmap == null) {
            labelBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, labelResId)
            markerSrcRect.set(0, 0, labelBitmap!!.width, labelBitmap!!.height)
        }

        if (grayLabelBitmap == null) {
            grayLabelBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, grayLabelResId)
        }
    }

    private var labelResId = R.drawable.ic_lhb_ranking_kline_label
    private var grayLabelResId = R.drawable.ic_lhb_ranking_kline_label_gray

    /**
     * Takes effect only before the first decode; bitmaps already loaded are not reloaded.
     */
    fun setLabelResIds(grayResId: Int, resId: Int) {
        this.labelResId = resId
        this.grayLabelResId = grayResId
    }

    /**
     * Gray markers are drawn before colored ones so the selected marker is on top where they
     * overlap.
     */
    override fun c(canvas: Canvas?) {
        super.c(canvas)
        grayLabelBitmap?.let { bitmap ->
            grayMarkerRects.forEach { rect ->
                canvas?.drawBitmap(bitmap, markerSrcRect, rect, paint)
            }
        }

        labelBitmap?.let { bitmap ->
            labelMarkerRects.forEach { rect ->
                canvas?.drawBitmap(bitmap, markerSrcRect, rect, paint)
            }
        }
    }

    /**
     * Clears the collected rects each pass, otherwise markers from earlier frames or scroll
     * positions would remain.
     */
    override fun p(canvas: Canvas?, dataSet: com.github.mikephil.charting.interfaces.datasets.ICandleDataSet?) {
        grayMarkerRects.clear()
        labelMarkerRects.clear()
        super.p(canvas, dataSet)
    }

    override fun onCandleDrawn(
        entry: CandleEntry?,
        index: Int,
        dataSet: com.github.mikephil.charting.interfaces.datasets.ICandleDataSet?,
        canvas: Canvas?
    ) {
        super.onCandleDrawn(entry, index, dataSet, canvas)

        // 上榜的K线在其上方居中放置标记，选中的用彩色图标，其余用灰色图标
        if (mChart is RankingIndexProvider) {
            val provider = mChart as RankingIndexProvider
            if (provider.rankingIndexed.contains(index)) {
                loadBitmaps()
                if (labelBitmap != null) {
                    // Height keeps the bitmap aspect ratio at a fixed width; a 28x40 bitmap at 14
                    // px wide gives 20 px tall.
                    val renderY = markerSize.toFloat() * markerSrcRect.height() / markerSrcRect.width()
                    // Centers the marker on the candle body; the 0.5 rounds to the nearest pixel
                    // when truncated below.
                    val renderX = (bodyBuffer[0] + bodyBuffer[2]) / 2.0F + 0.5f - markerSize / 2
                    // Bottom edge sits on the upper shadow point, so the marker rests just above
                    // the candle high.
                    val rect = Rect(
                        renderX.toInt(),
                        (shadowBuffer[1] - renderY).toInt(),
                        (renderX + markerSize).toInt(),
                        shadowBuffer[1].toInt()
                    )
                    if (index == provider.selectedRankingIndexed) {
                        labelMarkerRects.add(rect)
                    } else {
                        grayMarkerRects.add(rect)
                    }
                }
            }
        }
    }
}
