package com.brisazo.vision.vsnapp.follow.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.data.square.HotStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.StockHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_follow_hot_stock.*
import org.greenrobot.eventbus.Subscribe

/**
 * Binds one hot stock in a horizontal strip, keeps its quote current from stock events, and
 * handles opening the detail page or adding the stock to the watchlist.
 */
class FollowHotStockViewHolder(override val containerView: View, val adapter: FollowHotStockAdapter) :
    RecyclerView.ViewHolder(containerView), LayoutContainer, EventSubscriber, View.OnClickListener {

    /**
     * Both spacings are in pixels, converted once per holder from 15dp and 8dp.
     */
    private val edgeSpacing = DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 15f)
    private val itemSpacing = DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 8f)

    private var hotStock: HotStock? = null

    fun bind(item: HotStock) {
        hotStock = item
        hotStock?.let {
            val stock = QuoteManager.getInstance().findStock(StockHelper.toFdStock(it))
            bindQuote(stock)
        }
        // Margins depend on adapterPosition, so they are recomputed on every bind because a
        // recycled holder may land at a different place in the list.
        updateMargins()
        itemView.setThrottledClick(500L, ::onClick)
        btn_stock_action.setThrottledClick(500L, ::onClick)
        onPageRefresh()
    }

    private fun updateMargins() {
        val position = adapterPosition
        val size = adapter.itemCount
        val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // The first item gets the edge spacing on the left, the last gets item spacing on the left
        // and edge spacing on the right, and every other item gets item spacing on the left only.
        // With a single item only the first branch applies, so it gets no right edge spacing.
        when (position) {
            0 -> {
                params.leftMargin = edgeSpacing
                params.rightMargin = 0
            }
            size - 1 -> {
                params.leftMargin = itemSpacing
                params.rightMargin = edgeSpacing
            }
            else -> {
                params.leftMargin = itemSpacing
                params.rightMargin = 0
            }
        }
    }

    fun resetLeftMargin() {
        val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Only the left margin is changed here; the right margin keeps whatever updateMargins last
        // set.
        params.leftMargin = DensityUtils.dpToPx(itemView.context, 15f)
    }

    private fun bindQuote(stock: Stock) {
        quote_name.text = stock.name
        val color = StockFormatter.getLastDiffColor(itemView.context, stock)
        tv_now.text = StockFormatter.formatLastPriceDefault(stock)
        tv_now.setTextColor(color)

        tv_change.text = StockFormatter.formatPriceChangeDefault(stock)
        tv_change.setTextColor(color)

        tv_change_percent.text = StockFormatter.formatChangePercentDefault(stock)
        tv_change_percent.setTextColor(color)
    }

    /**
     * One listener serves both the card and its button, and the view passed in decides which
     * action runs.
     */
    override fun onClick(v: View?) {
        when (v) {
            itemView -> openStockDetail()
            btn_stock_action -> addToWatchlist()
        }
    }

    private fun openStockDetail() {
        val activity = itemView.context as? Activity ?: return
        hotStock?.let {
            VisionNavigator.navigateToQuoteDetail(activity, StockHelper.toParamMap(it))
            adapter.trackHotStockClick(it)
        }
    }

    private fun addToWatchlist() {
        val hotStock = hotStock ?: return
        // Already in the watchlist: nothing to add
        if (StockWatchlist.containsCode(hotStock.getMarketCode()?.toLowerCase())) {
            return
        }
        (containerView.context as? FragmentActivity)?.let { activity ->
            LoginHelper.ensureLoginClick(activity) {
                // When the watchlist is at its limit, a toast is shown instead of adding the
                // stock, but the click is still tracked below.
                if (StockWatchlist.isUnderLimit()) {
                    StockWatchlist.addNewStock(StockHelper.toFdStock(hotStock))
                    adapter.getStockAt(adapterPosition)
                } else {
                    AppToast.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                }
                adapter.trackAddWatchlist(hotStock)
            }
        }
    }

    @Subscribe
    fun onNewStock(event: StockEvent) {
        // Events can arrive after the screen has been torn down, so a missing or destroyed
        // activity ends handling here.
        val activity = itemView.context as? Activity
        // Stop listening once the hosting activity is gone
        if (activity == null || activity.isDestroyed) {
            onEventPosted()
            return
        }
        event.stock?.let { newStock ->
            val mq = newStock.marketCode
            // Market codes are compared without regard to case, and events for other stocks are
            // ignored.
            if (!mq.equals(hotStock?.getMarketCode(), true)) {
                return
            }
            // Rebinding is posted to the view's thread because the event may be delivered on
            // another thread, and views must only be touched on the main thread.
            itemView.post {
                val stock = QuoteManager.getInstance().findStock(newStock)
                bindQuote(stock)
            }
        }
    }

}
