/*
 * Tracks which RecyclerView items are visible and tells visible item holders their adapter
 * position when scrolling settles. Scrolling is watched from two sources: the RecyclerView's own
 * scroll callbacks, and the nearest FCNestedScrollView ancestor if one is found. Each scroll
 * updates the first and last visible positions and calls hooks for items that leave or enter the
 * edges. When the RecyclerView goes idle, or the nested scroll view stops, notifyVisibleItems
 * checks each position in that range against the vertical screen band passed to the constructor.
 */
package com.brisazo.vision.vsnapp.common.listener

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fc.nestedscrollview.FCNestedScrollView
import com.fc.nestedscrollview.OnScrollStateListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * visibleTop and visibleBottom are screen y-coordinates, compared with the values from
 * getLocationOnScreen.
 */
open class RecyclerItemDetectListener(private val recyclerView: RecyclerView, private val visibleTop: Int, private val visibleBottom: Int) : RecyclerView.OnScrollListener(), OnScrollStateListener {

    var firstVisiblePosition: Int = 0
        private set
    var lastVisiblePosition: Int = 0
        private set
    private var firstView: View? = null
    private var lastView: View? = null
    private var scrollView: FCNestedScrollView? = null
    /**
     * A shared buffer that getLocationOnScreen overwrites on every visibility check.
     */
    private val location = IntArray(2)
    /**
     * Records whether this listener is registered on the scroll view, so it is never added twice.
     */
    private val attached = AtomicBoolean(false)

    /**
     * Sized for two spans; layouts with any other span count get a freshly allocated result, so
     * no slot is left over from an earlier pass.
     */
    private val lastPositions = IntArray(2)
    private val firstPositions = IntArray(2)

    init {
        val name = "RecyclerItemDetectListener@${Integer.toHexString(hashCode())}"

        // This runs during construction, when the RecyclerView may not yet have a parent.
        // findScrollView stays public so it can be called again later.
        findScrollView()
    }


    protected open fun isInRange(top: Int, bottom: Int, visibleTop: Int, visibleBottom: Int): Boolean {
        // An item counts only if it has positive height and lies entirely within the band.
        // Example: band 200..1800, item top 150 and height 300 gives 150 < 200, so false.
        return top < bottom && top >= visibleTop && bottom <= visibleBottom
    }

    private fun getViewHolderAt(position: Int): RecyclerView.ViewHolder? {
        return recyclerView.findViewHolderForAdapterPosition(position)
    }

    private fun getScrollView(): FCNestedScrollView? {
        return scrollView
    }

    private fun isViewVisible(view: View): Boolean {
        // The bottom is top plus the measured height, so a view that has not been measured has
        // height 0 and fails isInRange.
        view.getLocationOnScreen(location)
        val top = location[1]
        val bottom = top + view.measuredHeight
        return isInRange(top, bottom, visibleTop, visibleBottom)
    }

    private fun attachScrollView() {
        if (attached.get()) {
            return
        }

        scrollView?.let {
            it.addOnScrollStateListener(this)
            attached.set(true)
        }
    }

    private fun detachScrollView() {
        if (!attached.get()) {
            return
        }

        // If no scroll view was found, the flag stays set.
        getScrollView()?.let {
            it.removeOnScrollStateListener(this)
            attached.set(false)
        }
    }

    fun findScrollView() {
        // Once a scroll view is found, it is kept and the parent search is skipped.
        if (scrollView != null) {
            return
        }

        var parent = recyclerView.parent
        while (parent != null && parent !is FCNestedScrollView) {
            parent = parent.parent
            // The check runs after moving up, so the walk stops at the activity's content view.
            // Nothing above it is examined, and a content view that is not an FCNestedScrollView
            // leaves scrollView null.
            if (parent is View && parent.id == android.R.id.content) {
                break
            }
        }

        if (parent != null && parent is FCNestedScrollView) {
            scrollView = parent
        }

        attachScrollView()
    }

    fun addScrollChangeListener(scrollChangeListener: NestedScrollView.OnScrollChangeListener) {
        getScrollView()?.setOnScrollChangeListener(scrollChangeListener)
    }

    fun removeScrollChangeListener(scrollChangeListener: NestedScrollView.OnScrollChangeListener) {
        // This clears whatever listener is set on the scroll view, using
        // setOnScrollChangeListener, which holds a single listener.
        getScrollView()?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
    }


    fun attach(recyclerView: RecyclerView) {
        // Registers on the RecyclerView given to the constructor and also attaches the scroll view
        // if one was found.
        this.recyclerView.addOnScrollListener(this)

        attachScrollView()
    }

    fun detach() {
        recyclerView.removeOnScrollListener(this)

        detachScrollView()
    }


    /**
     * Final, so subclasses customise behaviour through dispatchScrollEnd and the other dispatch
     * hooks instead.
     */
    final override fun onScrollEnd() {
        dispatchScrollEnd()
    }

    protected open fun dispatchScrollEnd() {
        notifyVisibleItems()
    }

    final override fun onScrollStart() {
        dispatchScrollStart()
    }

    protected open fun dispatchScrollStart() {
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> dispatchDragStart()
            RecyclerView.SCROLL_STATE_IDLE -> dispatchIdle()
        }
    }

    protected open fun dispatchDragStart() {
    }

    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val lm = recyclerView.layoutManager

        // GridLayoutManager extends LinearLayoutManager, so it takes the linear path. Other layout
        // managers leave the tracked positions unchanged.
        when (lm) {
            is LinearLayoutManager -> handleLinearScroll(lm, recyclerView)
            is StaggeredGridLayoutManager -> handleStaggeredScroll(lm, recyclerView)
        }
    }

    private fun handleLinearScroll(lm: LinearLayoutManager, recyclerView: RecyclerView) {
        val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
        val firstVisibleItemPosition = lm.findFirstVisibleItemPosition()
        val childCount = lm.childCount


        // The branches are checked in order, so scroll-out checks win. Example: stored range 3..8
        // and new range 4..9 match the first branch. The cached first view is reported as scrolled
        // out, and the item entering at 9 gets no onViewScrolledIn call on this pass.
        if (firstVisiblePosition < firstVisibleItemPosition) {
            //向下滚动

            firstVisiblePosition = firstVisibleItemPosition
            lastVisiblePosition = lastVisibleItemPosition
            onViewScrolledOut(firstView)

            // Every branch refreshes the cached edge views from the first and last attached
            // children. These views are what the next scroll reports as leaving or entering.
            firstView = recyclerView.getChildAt(0)
            lastView = recyclerView.getChildAt(childCount - 1)
        } else if (lastVisiblePosition > lastVisibleItemPosition) {
            //向上滚动

            firstVisiblePosition = firstVisibleItemPosition
            lastVisiblePosition = lastVisibleItemPosition
            onViewScrolledOut(lastView)

            firstView = recyclerView.getChildAt(0)
            lastView = recyclerView.getChildAt(childCount - 1)
        } else if (firstVisiblePosition > firstVisibleItemPosition) {
            //向上滚动
            firstVisiblePosition = firstVisibleItemPosition
            lastVisiblePosition = lastVisibleItemPosition
            onViewScrolledIn(firstView)

            firstView = recyclerView.getChildAt(0)
            lastView = recyclerView.getChildAt(childCount - 1)
        } else if (lastVisiblePosition < lastVisibleItemPosition) {
            //向下滚动
            firstVisiblePosition = firstVisibleItemPosition
            lastVisiblePosition = lastVisibleItemPosition
            onViewScrolledIn(lastView)

            firstView = recyclerView.getChildAt(0)
            lastView = recyclerView.getChildAt(childCount - 1)
        }
    }

    private fun handleStaggeredScroll(lm: StaggeredGridLayoutManager, recyclerView: RecyclerView) {
        val lastVisibleItemPositions = lm.findLastVisibleItemPositions(if (lm.spanCount == lastPositions.size) lastPositions else null)
        val firstVisibleItemPositions = lm.findFirstVisibleItemPositions(if (lm.spanCount == firstPositions.size) firstPositions else null)

        // Example: last positions per span [7, 8] give 8. An empty array gives NO_POSITION.
        val lastVisibleItemPosition = lastVisibleItemPositions.maxOrNull() ?: RecyclerView.NO_POSITION
        // Lowest first position and highest last position across all spans.
        firstVisiblePosition = firstVisibleItemPositions.filter { it >= 0 }.minOrNull() ?: firstVisibleItemPositions[0]
        lastVisiblePosition = lastVisibleItemPosition
    }

    protected open fun onViewScrolledOut(view: View?) {
    }

    protected open fun onViewScrolledIn(view: View?) {
    }

    protected open fun dispatchIdle() {
        notifyVisibleItems()
    }

    fun notifyVisibleItems() {
        // The range is inclusive. If first is greater than last, nothing is notified.
        for (visiblePosition in firstVisiblePosition..lastVisiblePosition) {
            // Positions that have no bound view holder give null and are skipped.
            val viewHolder = getViewHolderAt(visiblePosition)
            notifyHolderVisible(viewHolder, visiblePosition)
        }
    }

    private fun notifyHolderVisible(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        if (viewHolder == null || viewHolder !is ItemVisibilityHolder) {
            return
        }

        // Both the holder's own flag and its on-screen bounds must pass before setPosition is
        // called.
        if (viewHolder.isItemVisible() && isViewVisible(viewHolder.itemView)) {
            viewHolder.setPosition(position)
        }
    }


}
