/*
 * Shows one stock row in a RecyclerView list: the stock name, the record's mainRatio as a percent,
 * the live change percent, and a button that adds the stock to the watchlist. bindData stores the
 * record in channelStock, which the click handler, getChannelStock and wantsStockUpdate read
 * later. As a quote listener, only quotes whose marketCode matches the record's market and code
 * reach onStockUpdate, which repaints only the change percent. Adding a stock goes through
 * navigateIfLoggedIn; AddStockCallback performs the add only on success and while the watchlist is
 * under its limit.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguKclV2ZlzjzzStockItemBinding
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import java.util.Locale

class KCLV2ZLZJZZStockViewHolder(
    containerView: View,
    private val pageTitle: String
) : RecyclerView.ViewHolder(containerView), QuoteListenerManager.QuoteListener {
    private var binding = ItemXuanguKclV2ZlzjzzStockItemBinding.bind(containerView)
    /**
     * Null until bindData runs; every reader treats null as "nothing bound".
     */
    private var channelStock: XuanGuHomeData.StockChannelDTOS? = null

    init {
        // Set once in init; the handler reads channelStock when clicked, so it follows rebinds.
        binding.ifvOptional.setThrottledClick {
            addToOptional()
        }
    }

    private fun addToOptional() {
        channelStock?.let { stockChannel ->
            (itemView.context as? FragmentActivity)?.let { activity ->
                val stock = StockConverter.toStock(stockChannel)
                // An already-watched stock sends no login request and no tracking event.
                if (!StockWatchlist.containsStock(stock)) {
                    QuoteManager.getInstance().navigateIfLoggedIn(
                        activity,
                        AddStockCallback(stockChannel)
                    )
                    // Sent right after the request is made, before AddStockCallback knows whether
                    // the add worked.
                    AnalyticsTracker.track(
                        pageTitle, "添加自选", mapOf(
                            "market" to stock.market.uppercase(Locale.getDefault()),
                            "stockcode" to stock.displayCode,
                            "stockname" to stock.name
                        )
                    )
                }
            }
        }
    }

    /**
     * Holds only the channel record, not the holder, and converts it to a Stock again when the
     * result comes back.
     */
    private class AddStockCallback(private val stockChannel: XuanGuHomeData.StockChannelDTOS) :
        ConfigCallback {
        override fun onResult(success: Boolean, result: Map<Any?, Any?>?) {
            if (success) {
                // Checked when the result arrives; a full watchlist shows the failure toast
                // instead of adding.
                if (StockWatchlist.isUnderLimit()) {
                    StockWatchlist.addNewStock(StockConverter.toStock(stockChannel))
                    ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                } else {
                    ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                }
            }
        }
    }

    /**
     * Shared by bindData and onStockUpdate so both paint the change text and color the same way.
     */
    private fun bindPriceChange(stock: Stock) {
        val color = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock)
        binding.tvStockUpDown.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvStockUpDown.setTextColor(color)
    }

    fun bindData(data: XuanGuHomeData.StockChannelDTOS, type: XuanGuHomeType?) {
        channelStock = data
        // The name is taken from the stock that findStock returns, not from the raw record.
        val stock = QuoteManager.getInstance().findStock(StockConverter.toStock(data))
        binding.tvStockName.text = stock.name
        // The ratio is multiplied by 100 before formatting, so 0.1234 is passed as 12.34. The
        // value is static: onStockUpdate does not refresh it.
        binding.tvZljzbValue.text =
            StockFormatter.formatPercent(data.mainRatio * 100, true, 2, false)
        bindPriceChange(stock)
        // The button is disabled and greyed for a stock already on the watchlist, checked at bind
        // time only.
        val isAdd = StockWatchlist.containsStock(stock)
        binding.ifvOptional.isEnabled = !isAdd
        binding.ifvOptional.isClickable = !isAdd
        if (isAdd) {
            binding.ifvOptional.setTextColor(Color.parseColor("#CCCCCC"))
            binding.ifvOptional.text = "\uE663"
        } else {
            binding.ifvOptional.setTextColor(Color.parseColor("#5C5C5C"))
            binding.ifvOptional.text =
                "\uE63D"
        }
    }

    fun getChannelStock(): XuanGuHomeData.StockChannelDTOS? = channelStock

    override fun onStockUpdate(stock: Stock) {
        val newStock = QuoteManager.getInstance().findStock(stock)
        bindPriceChange(newStock)
    }

    /**
     * Compares marketCode, ignoring case, with market and code joined, e.g. "sz" and "000001" give
     * "sz000001".
     */
    override fun wantsStockUpdate(stock: Stock): Boolean {
        channelStock?.let {
            return stock.marketCode.equals("${it.market}${it.code}", true)
        }
        return false
    }
}
