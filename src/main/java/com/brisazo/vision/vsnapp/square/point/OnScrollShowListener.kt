/*
 * Fires exposure tracking for comment rows once scrolling settles, on RecyclerView idle or on a
 * nested scroll end. It walks the visible positions of the LinearLayoutManager.
 * trackCommentExposure is called on a PointViewHolder only when tracking is enabled, it has not
 * been shown yet, and its top or bottom edge lies strictly between topOffset and bottomLimit in
 * screen coordinates. The companion factories derive those bounds from the status bar, title bar,
 * screen height and, for full screen, the bottom tab.
 */
package com.brisazo.vision.vsnapp.square.point

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.OnScrollStateListener
import com.brisazo.vision.ktx.StatusBarUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * 曝光埋点辅助类
 * 通过监听[RecyclerView] 的滚动事件与/或辅助滚动 触发 可见的 [PointViewHolder]的曝光事件
 */
class OnScrollShowListener(
    private val recyclerViewRef: RecyclerView,
    private val topOffset: Int,
    private val bottomLimit: Int
) : RecyclerView.OnScrollListener(), OnScrollStateListener {

    /**
     * 检测 [v] 是否位于安全可见区域，就是否位于 [topOffset, bottomLimit]之间
     */
    private fun isViewVisible(v: View): Boolean {
        // location is reused across calls, and getLocationOnScreen overwrites it each time.
        val xy = location
        v.getLocationOnScreen(xy)
        val p1 = xy[1]
        val p2 = p1 + v.measuredHeight
        // With bounds 200..1800, a view at y=150 with height 100 passes through its bottom edge at
        // 250. A view at y=100 with height 2000 fails because both edges fall outside.
        return (topOffset < p1 && bottomLimit > p1)
                || (topOffset < p2 && bottomLimit > p2)
    }

    /**
     * 检查所有可见item 对应ViewHolder 是否需要曝光
     * 1. 可见的 [PointViewHolder]
     * 2. 没有被曝光过的
     * 3. 所在的位置满足曝光条件
     */
    fun checkVisibleItems() {
        // The cast throws if the RecyclerView uses a different layout manager.
        val layoutManager = recyclerViewRef.layoutManager as LinearLayoutManager
        val firstPos = layoutManager.findFirstVisibleItemPosition()
        val lastPos = layoutManager.findLastVisibleItemPosition()
        for (position in firstPos..lastPos) {
            // A position without a laid-out holder yields null, and the as? cast skips it.
            val vh = recyclerViewRef.findViewHolderForAdapterPosition(position)
            (vh as? PointViewHolder)?.takeIf { it.isTrackEnabled() }
                ?.takeIf { !it.hasTrackShown() }
                ?.takeIf { isViewVisible(it.itemView) }
                ?.run { trackCommentExposure() }
        }
    }

    /**
     * Nothing is done when a nested scroll begins, and checks run only at its end.
     */
    override fun onScrollStart() {
    }

    override fun onScrollEnd() {
        checkVisibleItems()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only the idle state triggers a check, so items are evaluated once scrolling stops rather
        // than during the scroll.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkVisibleItems()
        }
    }

    private val location = IntArray(2)

    companion object {
        /**
         * 观点监听者， 页面可见范围 = ActionBar+ StatusBar , AppWindow - 底部Tab
         */
        fun createFullScreen(recyclerView: RecyclerView): OnScrollShowListener {
            // The top bound is the status bar height plus the title bar height, in pixels.
            val topOffset = StatusBarUtils.getStatusBarHeight(VisionApplication.appContext) +
                    VisionApplication.appContext.resources.getDimensionPixelSize(R.dimen.title_bar_height)
            // The bottom tab is excluded, so a 2340 px screen with a 150 px tab gives a bound of
            // 2190.
            val bottomLimit = VisionApplication.appContext.resources.displayMetrics.heightPixels -
                    VisionApplication.appContext.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)
            return OnScrollShowListener(recyclerView, topOffset, bottomLimit)
        }

        /**
         * 观点监听者，可见范围=ActionBar+StatusBar, AppWnd
         */
        fun createForPage(recyclerView: RecyclerView, pageName: String): OnScrollShowListener {
            val topOffset = StatusBarUtils.getStatusBarHeight(VisionApplication.appContext) +
                    VisionApplication.appContext.resources.getDimensionPixelSize(R.dimen.title_bar_height)
            // The full screen height is the bottom bound, and no tab is subtracted.
            val bottomLimit = VisionApplication.appContext.resources.displayMetrics.heightPixels
            return OnScrollShowListener(recyclerView, topOffset, bottomLimit)
        }
    }
}
