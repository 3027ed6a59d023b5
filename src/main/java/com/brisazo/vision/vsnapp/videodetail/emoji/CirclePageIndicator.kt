package com.brisazo.vision.vsnapp.videodetail.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots under a ViewPager, one per page of its adapter; the dot of the selected page is
 * filled. It follows the pager's page changes and adapter changes once setViewPager is called.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private val density = context.resources.displayMetrics.density
    private val radius = 3f * density
    private val gap = 6f * density
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#66FFFFFF") }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    private var viewPager: ViewPager? = null
    private var currentPage = 0

    private val adapterObserver = object : android.database.DataSetObserver() {
        override fun onChanged() {
            requestLayout()
            invalidate()
        }
    }
    private var observedAdapter: PagerAdapter? = null

    fun setViewPager(pager: ViewPager) {
        if (viewPager === pager && observedAdapter === pager.adapter) return
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        observedAdapter?.unregisterDataSetObserver(adapterObserver)
        observedAdapter = pager.adapter
        observedAdapter?.registerDataSetObserver(adapterObserver)
        currentPage = pager.currentItem
        requestLayout()
        invalidate()
    }

    /**
     * Moves the pager to the page and marks its dot; before setViewPager only the dot moves.
     */
    fun setCurrentItem(item: Int) {
        viewPager?.currentItem = item
        currentPage = item
        invalidate()
    }

    private val pageCount: Int
        get() = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount
        val width = if (count > 0) (count * 2 * radius + (count - 1) * gap).toInt() else 0
        val height = (2 * radius).toInt()
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        if (count <= 0) return
        val selected = ((currentPage % count) + count) % count
        val cy = paddingTop + radius
        var cx = paddingLeft + radius
        for (i in 0 until count) {
            canvas.drawCircle(cx, cy, radius, if (i == selected) selectedPaint else pagePaint)
            cx += 2 * radius + gap
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
