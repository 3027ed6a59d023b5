/*
 * Binds a stock pool to a row whose root view is itself a StockPoolBlockView, stamps the pool's
 * uid into the shared tracking params and reports that the pool was shown. The lazy visibility
 * callbacks are passed on to the view's stop, pause and resume tracking calls.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.StockPool
import com.brisazo.vision.vsnapp.support.douyin.widget.StockPoolBlockView
import com.brisazo.vision.vsnapp.home.widght.HomeTrackReporter
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.LazyFragment
import kotlinx.android.extensions.LayoutContainer

class StockPoolBlockViewHolder(
    override val containerView: ViewGroup,
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(containerView), LayoutContainer, LazyVisibilityListener {

    /**
     * Construction throws ClassCastException if the container is not a StockPoolBlockView.
     */
    private val stockPoolView = containerView as StockPoolBlockView

    override fun onFirstVisible(visibleType: LazyFragment.VisibilityReason) {
        stockPoolView.stopTracking()
    }

    fun bindStockPool(stockPool: StockPool) {
        stockPoolView.setData(stockPool)
        stockPoolView.setPageName(pageName)
        stockPoolView.homeTrackParams = homeTrackParams
        // componentId is set before the map is built so the shown event carries this pool's uid; a
        // null map becomes an empty one.
        homeTrackParams.componentId = stockPool.uid
        val buildHomeTrackMap = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        HomeTrackReporter.trackStockPoolShown(pageName, stockPool, buildHomeTrackMap)
    }

    override fun onInvisible() {
        stockPoolView.resumeTracking()
    }

    override fun onVisible(visibleType: LazyFragment.VisibilityReason) {
        stockPoolView.pauseTracking()
    }
}
