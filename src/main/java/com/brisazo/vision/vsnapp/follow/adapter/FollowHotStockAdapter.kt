/*
 * Lists hot stocks for a follow-guide page and records click analytics for them. Holders are
 * created with a reference to this adapter, so they can call back into it, for example for the
 * tracking methods. Removing a stock through getStockAt asks the first row to reset its left
 * margin through a partial-bind payload. When removals leave the list empty, the empty-state
 * listener is asked to load more.
 */
package com.brisazo.vision.vsnapp.follow.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.data.square.HotStock
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.support.adapter.BaseRecyclerViewAdapter

class FollowHotStockAdapter : BaseRecyclerViewAdapter<HotStock, FollowHotStockViewHolder>() {

    private var emptyStateListener: LoadMoreListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowHotStockViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_follow_hot_stock, parent, false)
        return FollowHotStockViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: FollowHotStockViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(holder: FollowHotStockViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind. The margin payload only resets the margin and
        // skips rebinding the data, and other payloads are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if (payloads.contains("update_left_margin")) {
            holder.resetLeftMargin()
        }
    }

    /**
     * Removes the stock at position and returns it, or null. The first row is then refreshed with
     * the margin payload, because a removal may bring a different item to the front.
     */
    fun getStockAt(position: Int): HotStock? {
        return removeItem(position)?.also {
            notifyItemChanged(0, "update_left_margin")
        }
    }

    override fun onItemRemoved() {
        super.onItemRemoved()
        // The listener fires only once no items remain.
        if (isNotEmpty()) return
        emptyStateListener?.onLoadMore()
    }

    override fun onViewAttachedToWindow(holder: FollowHotStockViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only holders that implement EventSubscriber are notified of attach and detach.
        if (holder is EventSubscriber) {
            holder.onPageHidden()
        }
    }

    override fun onViewDetachedFromWindow(holder: FollowHotStockViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is EventSubscriber) {
            holder.onPageShown()
        }
    }

    private fun getPageName(): String {
        return "关注引导页"
    }

    /**
     * Both tracking calls report the market and stock code under the same page name and differ
     * only in the event name.
     */
    fun trackAddWatchlist(hotStock: HotStock) {
        TrackHelper.trackNativeAppClick(getPageName(), "添加自选", hashMapOf(
                "market" to hotStock.market,
                "stockcode" to hotStock.code()
        ))
    }

    fun trackHotStockClick(hotStock: HotStock) {
        TrackHelper.trackNativeAppClick(getPageName(), "点击股票", hashMapOf(
                "market" to hotStock.market,
                "stockcode" to hotStock.code()
        ))
    }

    fun setEmptyStateListener(listener: LoadMoreListener?) {
        this.emptyStateListener = listener
    }
}
