/*
 * Binds one stock row: its name, last price, change percentage and a watchlist button. Quotes come
 * from QuoteManager lookups; when no quote is found, dash placeholders are shown instead. A tap on
 * the row opens the quote detail, and a tap on the button adds the stock to the watchlist or
 * removes it. StockEvent updates rebind the quote when the market code matches, and
 * ReloadDataEvent asks the adapter to rebind this position. bind must run first, because the stock
 * and position fields start as null.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

import com.brisazo.vision.ktx.setDebouncedClickListener
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.optional.ReloadDataEvent
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.StockHelper
import me.grantland.widget.AutofitTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.android.extensions.LayoutContainer

@NBSInstrumented
class VideoDetailStockHolder(
        override val containerView: View,
        private val adapter: VideoDetailStockAdapter
) : RecyclerView.ViewHolder(containerView),
        LayoutContainer,
        EventSubscriber,
        View.OnClickListener {

    /**
     * Both fields are set by bind. While they are null, clicks and events leave the row untouched.
     */
    private var stock: VisionStock? = null
    private var position: Int? = null

    private fun openStockDetail() {
        stock?.let {
            VisionNavigator.navigateToQuoteDetail(itemView.context, StockHelper.toParamMap(it))
            SensorsCommentEvents.stockClickEvent("视频详情页", it).track()
        }
    }

    private fun toggleOptional() {
        stock?.let {
            // A tap is ignored if QuoteManager does not know the stock, or if the context is not
            // the FragmentActivity that ensureLoginClick takes.
            val stock = QuoteManager.getInstance().findStock(StockHelper.toFdStock(it))
                    ?: return

            val activity = containerView.context as? FragmentActivity ?: return

            // The code is lowercased here just as in updateOptionalButton, so the label and the
            // action agree on whether the stock is in the watchlist.
            val code = stock.marketCode.toLowerCase()
            if (StockWatchlist.containsCode(code)) {
                // 删除自选股
                StockWatchlist.removeStock(stock)
                AppToast.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_removed))
                trackAddOptional(it, false)
            } else {
                // 添加自选股
                LoginHelper.ensureLoginClick(activity) { //点击详情页添加自选股
                    if (StockWatchlist.isUnderLimit()) {
                        StockWatchlist.addNewStock(stock)
                        AppToast.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                        trackAddOptional(it, true)
                    } else {
                        AppToast.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                    }
                }
            }
        }
    }

    private fun showPlaceholderQuote() {
        stock?.let {
            containerView.findViewById<TextView>(R.id.tv_stock_name).text = it.name
            // Price and change show dashes in gray. The change field is made visible again in case
            // a halted quote hid it earlier on this recycled holder.
            containerView.findViewById<AutofitTextView>(R.id.tv_stock_now).text = "--"
            containerView.findViewById<AutofitTextView>(R.id.tv_quoted_price_change).text = "--"
            containerView.findViewById<AutofitTextView>(R.id.tv_quoted_price_change).visibility = View.VISIBLE

            val textColor = containerView.context.resources.getColor(R.color.quote_text_gray)
            containerView.findViewById<AutofitTextView>(R.id.tv_stock_now).setTextColor(textColor)
            containerView.findViewById<AutofitTextView>(R.id.tv_quoted_price_change).setTextColor(textColor)
        }
    }

    fun bind(stock: VisionStock, position: Int) {
        this.stock = stock
        this.position = position

        val fdStock = QuoteManager.getInstance().findStock(StockHelper.toFdStock(stock))
        if (fdStock == null) {
            showPlaceholderQuote()
        } else {
            bindQuote(fdStock)
        }
        updateOptionalButton()
        // Both views route to onClick, which tells them apart by identity. The 500 ms debounce
        // drops repeated taps.
        containerView.setDebouncedClickListener(500, this)
        containerView.findViewById<TextView>(R.id.iv_optional).setDebouncedClickListener(500, this)
    }

    /**
     * 更改加自选按钮的状态
     */
    private fun updateOptionalButton() {
        stock?.let {
            val resources = itemView.context.resources
            if (StockWatchlist.containsCode(it.getMarketCode().toLowerCase())) {
                containerView.findViewById<TextView>(R.id.iv_optional).text = "已添加"
                containerView.findViewById<TextView>(R.id.iv_optional)
                        .setTextColor(resources.getColor(R.color.quote_selected_text))
            } else {
                containerView.findViewById<TextView>(R.id.iv_optional).text = "+自选"
                containerView.findViewById<TextView>(R.id.iv_optional)
                        .setTextColor(resources.getColor(R.color.quote_unselected_text))
            }
        }
    }

    private fun bindQuote(sdkStock: Stock) {
        containerView.findViewById<TextView>(R.id.tv_stock_name).text = sdkStock.name
        val stop = StockHelper.isHalted(sdkStock)
        var nowPrice = if (stop) "停牌" else StockFormatter.formatLastPriceDefault(sdkStock)
        containerView.findViewById<AutofitTextView>(R.id.tv_stock_now).text = nowPrice
        val changePrice = StockFormatter.getPercentChangeDefault(sdkStock)
        // A halt takes precedence over the sign of the change. For a trading stock, -0.5 gives
        // green, 0.0 gives gray and 1.2 gives red. The same color is applied to both price and
        // change.
        val qutoColor = when {
            stop -> R.color.quote_text_gray
            changePrice < 0 -> R.color.quote_text_green
            changePrice == 0.0 -> R.color.quote_text_gray
            else -> R.color.quote_text_red
        }
        val textColor = containerView.context.resources.getColor(qutoColor)
        containerView.findViewById<AutofitTextView>(R.id.tv_stock_now).setTextColor(textColor)

        if (stop) {
            // The change field is hidden only here and shown again below for a trading stock and
            // in showPlaceholderQuote.
            containerView.findViewById<AutofitTextView>(R.id.tv_quoted_price_change).hide()
        } else {
            containerView.findViewById<AutofitTextView>(R.id.tv_quoted_price_change).apply {
                visibility = View.VISIBLE
                text = StockFormatter.formatChangePercentDefault(sdkStock)
                setTextColor(textColor)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            containerView -> {
                // 点击股票
                openStockDetail()
            }
            containerView.findViewById<TextView>(R.id.iv_optional) -> {
                // 加自选
                toggleOptional()
            }
        }
    }

    /**
     * 订阅新的行情的回调
     */
    @Subscribe
    fun onNewStock(event: StockEvent) {
        // If the context is not an Activity, or the Activity is destroyed, the holder unregisters
        // from the default EventBus instead of touching its views.
        val activity = itemView.context as? Activity
        if (activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }

        val newStock = event.stock
        // Events with no stock, or for another market code, are dropped. A quote that QuoteManager
        // cannot resolve also leaves the row unchanged.
        if (newStock == null || newStock.marketCode != stock?.getMarketCode()) {
            return
        }

        val sdkStock = QuoteManager.getInstance().findStock(newStock) ?: return

        bindQuote(sdkStock)
    }

    /**
     * 通过添加自选股统计
     */
    private fun trackAddOptional(stock: VisionStock, result: Boolean) {
        // The market is uppercased and the boolean result is mapped to the two answer strings
        // before the click is tracked.
        val stockMap = hashMapOf(
                "stockname" to stock.name,
                "market" to stock.market?.toUpperCase(),
                "stockcode" to stock.code(),
                "addresult" to if (result) "是" else "否"
        )

        TrackHelper.trackNativeAppClick(
                "视频详情页", "添加自选", stockMap)
    }

    /**
     * Delivered on the main thread. The position is checked against itemCount so that a shorter
     * list gets no out-of-range update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalRefresh(event: ReloadDataEvent) {
        position?.let {
            if (it < adapter.itemCount) {
                // The adapter does not override the payload bind, so RecyclerView falls back to
                // onBindViewHolder. That reruns bind and refreshes the watchlist button.
                adapter.notifyItemChanged(it, "payload")
            }
        }
    }
}
