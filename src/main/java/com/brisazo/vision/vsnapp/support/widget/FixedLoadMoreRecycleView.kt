/*
 * Captures RecyclerView's internal fling scroller by reflection at construction, then uses its
 * current velocity to hand a fling on to the nested scrolling parent. While the list is settling,
 * onScrolled adds up dy. Once that total returns to zero or the list reaches its top, it
 * dispatches the remaining velocity as an upward pre-fling inside a short nested scroll.
 * dispatchNestedPreFling keeps upward flings in the list while it can still scroll up.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import androidx.core.widget.ScrollerCompat
import androidx.recyclerview.widget.RecyclerView
import fc.recycleview.LoadMoreRecycleView

open class FixedLoadMoreRecycleView : LoadMoreRecycleView {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet){
        // Kotlin runs property initializers before this body, so the scroller captured here is not
        // reset to null.
        captureFlingScroller()
    }


    private var scrollerCompat: ScrollerCompat? = null
    private var overScroller: OverScroller? = null

    /**
     * Reads the private mViewFlinger and its mOverScroller, and stores the scroller in whichever
     * of the two fields matches its type. Any failure is logged and leaves both fields null, so
     * onScrolled then starts and stops a nested scroll without a fling.
     */
    private fun captureFlingScroller() {
        try {
            val viewFlinger = RecyclerView::class.java.getDeclaredField("mViewFlinger")
            viewFlinger.isAccessible = true
            val viewFlinger2 = viewFlinger.get(this)
            val ViewFlinger = Class.forName("androidx.recyclerview.widget.RecyclerView\$ViewFlinger")
            if (ViewFlinger.isInstance(viewFlinger2)) {
                val viewFlingerIns = ViewFlinger.cast(viewFlinger2)
                val OverScroller = ViewFlinger.getDeclaredField("mOverScroller")
                OverScroller.isAccessible = true
                val scroller = OverScroller.get(viewFlingerIns)
                if (scroller is OverScroller) {
                    this.overScroller = scroller
                } else if (scroller is ScrollerCompat) {
                    this.scrollerCompat = scroller
                }
                Log.d(TAG, "release check ok")
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            Log.e(TAG, "release check failed->NoSuchFieldException:" + e.toString())
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            Log.e(TAG, "release check failed->IllegalAccessException:" + e.toString())
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            Log.e(TAG, "release check failed->ClassNotFoundException:" + e.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        if (velocityY < 0 && canScrollVertically(-1)) {
            return false
        }
        return super.dispatchNestedPreFling(velocityX, velocityY)
    }

    private var totalDy = 0

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        totalDy += dy
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && (totalDy == 0 || !canScrollVertically(-1))) {
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, 0)
            overScroller?.also {
                // currVelocity is a magnitude, so negating it marks the fling as upward.
                dispatchNestedPreFling(0f, -it.currVelocity)
            }
            scrollerCompat?.also {
                dispatchNestedPreFling(0f, -it.currVelocity)
            }
            stopNestedScroll()
        }
    }

    companion object {
        private const val TAG = "FLoadMoreRecycleView"
    }
}
