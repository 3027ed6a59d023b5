/*
 * Draws a row of small dots, one per item of a ViewPager2's adapter, with the current page's dot
 * in the brighter paint. No dots appear until setViewPager is called. That call registers a page
 * callback on the pager and a data observer on its adapter. Selecting a page redraws with the new
 * index, while adapter changes and adapter swaps also remeasure, because the view's width depends
 * on the item count.
 */
package com.brisazo.vision.vsnapp.videodetail.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * The dots of [CirclePageIndicator] for a ViewPager2: one per item of its adapter, the dot of the
 * selected page filled. It follows the pager's page changes and adapter changes once setViewPager
 * is called.
 */
class CirclePageIndicatorForViewPager2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = context.resources.displayMetrics.density
    private val radius = 3f * density
    private val gap = 6f * density
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#66FFFFFF") }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    private var viewPager: ViewPager2? = null
    private var currentPage = 0

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            invalidate()
        }

        // The pager gives no callback here when its adapter is swapped, so each scroll checks
        // whether its adapter is still the observed one and remeasures only when it has changed.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (syncAdapter()) {
                requestLayout()
                invalidate()
            }
        }
    }

    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            requestLayout()
            invalidate()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
    }
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    private fun syncAdapter(): Boolean {
        val adapter = viewPager?.adapter
        // With the same adapter there is nothing to move; otherwise the observer leaves the old
        // adapter first, so it is never attached to two adapters at once.
        if (adapter === observedAdapter) return false
        observedAdapter?.unregisterAdapterDataObserver(adapterObserver)
        observedAdapter = adapter
        adapter?.registerAdapterDataObserver(adapterObserver)
        return true
    }

    fun setViewPager(pager: ViewPager2) {
        // Registering again on the same pager would add the callback twice, and unregistering from
        // the old pager stops it reporting to this view.
        if (viewPager !== pager) {
            viewPager?.unregisterOnPageChangeCallback(pageCallback)
            viewPager = pager
            pager.registerOnPageChangeCallback(pageCallback)
        }
        syncAdapter()
        currentPage = pager.currentItem
        requestLayout()
        invalidate()
    }

    private val pageCount: Int
        get() = viewPager?.adapter?.itemCount ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount
        // Example at density 2: radius 6 and gap 12, so 3 dots need 3*12 + 2*12 = 60 px wide and
        // 12 px high, before padding.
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
        // The stored page can outlast a shrinking adapter, so it is clamped: page 5 with 3 items
        // fills dot 2, the last one.
        val selected = currentPage.coerceIn(0, count - 1)
        val cy = paddingTop + radius
        var cx = paddingLeft + radius
        for (i in 0 until count) {
            canvas.drawCircle(cx, cy, radius, if (i == selected) selectedPaint else pagePaint)
            cx += 2 * radius + gap
        }
    }
}
