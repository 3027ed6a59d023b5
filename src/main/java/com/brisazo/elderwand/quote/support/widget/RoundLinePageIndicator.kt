/*
 * Draws one rounded bar for each page of an attached ViewPager. It listens to that pager as its
 * OnPageChangeListener and repaints when the selection changes. Nothing is drawn until
 * setViewPager is called. The page count is read from the pager's adapter at every draw, and
 * current holds the index of the bar to highlight.
 */
package com.brisazo.elderwand.quote.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.ktx.dp2pxf

/**
 * A row of short rounded lines under a ViewPager, one per page, centred; the line of the current
 * page is drawn in the selected colour. It follows the pager it is given.
 */
class RoundLinePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val lineWidth = context.dp2pxf(12f)
    private val lineHeight = context.dp2pxf(3f)
    private val gap = context.dp2pxf(4f)
    var normalColor = Color.parseColor("#E5E5E5")
    var selectedColor = Color.parseColor("#FFD500")

    private var viewPager: ViewPager? = null
    private var current = 0

    fun setViewPager(pager: ViewPager) {
        // Detaches from any earlier pager, so the indicator follows only one pager.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        // Takes the pager's current page right away, since onPageSelected fires only for later
        // changes.
        current = pager.currentItem
        pager.addOnPageChangeListener(this)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is the bar plus the vertical padding; the width takes the default size from
        // the parent's spec.
        val height = (lineHeight + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: 0
        if (count <= 0) return
        // Three pages with 12 dp bars and 4 dp gaps span 44 dp; the first bar then starts half of
        // the leftover width in from the left.
        val total = count * lineWidth + (count - 1) * gap
        var left = (width - total) / 2f
        val top = (height - lineHeight) / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) selectedColor else normalColor
            rect.set(left, top, left + lineWidth, top + lineHeight)
            // A radius of half the bar height rounds both ends fully.
            canvas.drawRoundRect(rect, lineHeight / 2f, lineHeight / 2f, paint)
            left += lineWidth + gap
        }
    }

    override fun onPageSelected(position: Int) {
        current = position
        invalidate()
    }

    /**
     * The highlight jumps when a page is selected; it does not follow the finger during a swipe.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
