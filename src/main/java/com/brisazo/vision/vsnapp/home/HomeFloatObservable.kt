/*
 * Reports to an enclosing home page when scrolling starts and stops, either for a RecyclerView
 * together with its nearest FCNestedScrollView ancestor, or for a VisionWebView. The home page is
 * found by walking up the parent fragments. A start calls onHomeScrollStarted at once. A stop
 * calls onHomeScrollStopped either immediately or, with auto-hide enabled, after a 1000 ms delay
 * that a new start cancels. scrollTarget records which view began the current scroll, so the
 * nested scroll view's callbacks are ignored while the RecyclerView owns the gesture.
 */
package com.brisazo.vision.vsnapp.home

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCNestedScrollView
import com.fc.nestedscrollview.OnScrollStateListener
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeFragment
import com.brisazo.vision.vsnapp.support.douyin.DouYinHomeFragment
import com.brisazo.vision.vsnapp.support.widget.VisionWebView

/**
 * 首页浮层观察类
 */
class HomeFloatObservable(fragment: Fragment) : OnScrollStateListener {
    /**
     * Host home page; null until a bind call finds one, and every notification is skipped while it
     * is null.
     */
    private var fragment: VisionBaseFragment<*>? = null
    /**
     * View that began the current scroll, either the RecyclerView or nestedScrollView; reset to
     * null when a scroll ends.
     */
    private var scrollTarget: View? = null
    private var nestedScrollView: FCNestedScrollView? = null
    /**
     * Set once by bindWebView; afterwards scroll-state callbacks skip the scrollTarget checks.
     */
    private var webMode: Boolean = false
    private var autoHideEnabled: Boolean = false
    private var hostFragment: Fragment = fragment
    private val delayMillis = 1000L

    @Volatile
    private var hideRunnable: Runnable? = null

    @Volatile
    private var handler: Handler? = null

    private var scrolling: Boolean = false

    /**
     * Lazily creates the stop runnable and a main-looper handler. Because release nulls both, they
     * are rebuilt on the next scheduled hide.
     */
    private fun ensureHandler() {
        if (this.hideRunnable == null) {
            synchronized(HomeFloatObservable::class) {
                if (this.hideRunnable == null) {
                    this.hideRunnable = object : Runnable {
                        override fun run() {
                            fragment?.onHomeScrollStopped()
                        }
                    }
                }
            }
        }
        if (this.handler == null) {
            synchronized(HomeFloatObservable::class) {
                if (this.handler == null) {
                    this.handler = Handler(Looper.getMainLooper())
                }
            }
        }
    }

    /**
     * Starts from the host's parent, not the host itself. Returns null when no listed home type is
     * found, or when the match is not a VisionBaseFragment.
     */
    private fun findHostPage(): VisionBaseFragment<*>? {
        var fragment = this.hostFragment.parentFragment
        while (fragment != null && (fragment !is HomeFragment && fragment !is AnchorHomeFragment && fragment !is DouYinHomeFragment)) {
            fragment = fragment.parentFragment
        }
        return if (fragment is VisionBaseFragment<*>) fragment else null
    }

    /**
     * Cancelling first means only the latest stop fires: two stops 500 ms apart give one
     * notification 1000 ms after the second.
     */
    private fun scheduleHide() {
        if (this.autoHideEnabled) {
            ensureHandler()
            cancelScheduledHide()
            val handler = this.handler
            if (handler != null) {
                handler.postDelayed(this.hideRunnable ?: return, this.delayMillis)
                return
            }
            return
        }
        this.fragment?.onHomeScrollStopped()
    }

    private fun cancelHideAndNotify() {
        cancelScheduledHide()
        this.fragment?.onHomeScrollStarted()
    }

    private fun attachRecyclerView(recyclerView: RecyclerView) {
        this.scrollTarget = recyclerView
        cancelHideAndNotify()
    }

    private fun onScrollFinished() {
        scheduleHide()
        this.scrollTarget = null
    }

    private fun cancelScheduledHide() {
        val runnable = this.hideRunnable
        if (runnable != null) {
            val handler = this.handler
            handler?.removeCallbacks(runnable)
        }
    }

    /**
     * Nothing is bound when no home page is found. The loop climbs ViewGroup parents to the first
     * FCNestedScrollView and stops at a null or non-ViewGroup parent.
     */
    fun bindRecyclerView(targetRecycleView: RecyclerView) {
        var parent: ViewParent?
        this.fragment = findHostPage()
        if (this.fragment != null) {
            var parent2: ViewGroup? = targetRecycleView.parent as? ViewGroup
            while (true) {
                parent = parent2
                if (parent == null || parent is FCNestedScrollView) {
                    break
                }
                parent2 = parent.parent as? ViewGroup
            }
            if (parent is FCNestedScrollView) {
                this.nestedScrollView = parent
                parent.addOnScrollStateListener(this)
            }
            targetRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // RecyclerView states: 0 is idle, 1 is dragging, 2 is settling. The scrolling
                    // flag makes a drag followed by a fling report only one start.
                    if (newState == 0) {
                        this@HomeFloatObservable.setScrolling(false)
                        onScrollFinished()
                    }
                    if (newState == 1 || newState == 2) {
                        if (!this@HomeFloatObservable.isScrolling()) {
                            this@HomeFloatObservable.setScrolling(true)
                            attachRecyclerView(recyclerView)
                        }
                    }
                }
            })
        }
    }

    fun bindWebView(webView: VisionWebView) {
        this.fragment = findHostPage()
        this.webMode = true
        webView.setOnScrollStateListener(this)
    }

    fun isScrolling(): Boolean {
        return this.scrolling
    }

    /**
     * Cancels any pending delayed stop so it cannot fire after the owner is gone.
     */
    fun release() {
        cancelScheduledHide()
        this.handler = null
        this.hideRunnable = null
    }

    fun setAutoHideEnabled(enabled: Boolean) {
        this.autoHideEnabled = enabled
    }

    /**
     * For the nested view, a stop is reported only if that view began the scroll; a
     * RecyclerView-owned scroll reports through its own idle state.
     */
    override fun onScrollEnd() {
        if (this.webMode) {
            scheduleHide()
        } else if (this.scrollTarget == this.nestedScrollView) {
            scheduleHide()
        }
        this.scrollTarget = null
    }

    /**
     * Ignored while a RecyclerView owns the scroll; otherwise the nested view becomes the target.
     */
    override fun onScrollStart() {
        if (this.webMode) {
            cancelHideAndNotify()
        } else if (this.scrollTarget !is RecyclerView) {
            this.scrollTarget = this.nestedScrollView
            cancelHideAndNotify()
        }
    }

    fun setScrolling(scrolling: Boolean) {
        this.scrolling = scrolling
    }

    /**
     * Forces a stop notification (delayed if auto-hide is on) and forgets the current target.
     */
    fun resetScrollState() {
        scheduleHide()
        this.scrollTarget = null
    }
}
