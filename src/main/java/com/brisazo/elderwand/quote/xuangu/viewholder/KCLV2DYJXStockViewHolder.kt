/*
 * Shows one stock row in a RecyclerView list: the stock name, an org name and tag from the channel
 * record, the live change percent, and a button that adds the stock to the watchlist. bindData
 * stores the record in channelStock, which addToOptional, getChannelStock and wantsStockUpdate
 * read later; before the first bindData they do nothing or return null or false. As a quote
 * listener, wantsStockUpdate matches incoming quotes against the bound record's market and code,
 * and onStockUpdate repaints only the change percent. Adding a stock goes through
 * navigateIfLoggedIn, and AddStockCallback performs the add only when the result reports success.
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
import com.brisazo.elderwand.quote.databinding.ItemXuanguKclV2DyjxStockItemBinding
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import java.util.Locale

class KCLV2DYJXStockViewHolder(
    containerView: View,
    private val pageTitle: String
) : RecyclerView.ViewHolder(containerView), QuoteListenerManager.QuoteListener {
    private var binding = ItemXuanguKclV2DyjxStockItemBinding.bind(containerView)
    /**
     * Record from the last bindData. The click handler and the quote listener read it when they
     * run, so a recycled holder acts on the row it currently shows.
     */
    private var channelStock: XuanGuHomeData.StockChannelDTOS? = null

    init {
        // Registered once in init rather than in bindData, so rebinding never stacks listeners.
        binding.ifvOptional.setThrottledClick {
            addToOptional()
        }
    }

    private fun addToOptional() {
        // Does nothing if no record is bound yet or the view's context is not a FragmentActivity.
        channelStock?.let { stockChannel ->
            (itemView.context as? FragmentActivity)?.let { activity ->
                val stock = StockConverter.toStock(stockChannel)
                // Checks the watchlist at click time; a stock already present sends neither the
                // request nor the tracking event.
                if (!StockWatchlist.containsStock(stock)) {
                    // The add itself waits for AddStockCallback, but the tracking event below is
                    // sent right away, whatever the later result.
                    QuoteManager.getInstance().navigateIfLoggedIn(
                        activity,
                        AddStockCallback(stockChannel)
                    )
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
     * A nested, not inner, class, so it keeps only the channel record and no reference to the
     * holder; it converts the record again when the result arrives.
     */
    private class AddStockCallback(private val stockChannel: XuanGuHomeData.StockChannelDTOS) :
        ConfigCallback {
        override fun onResult(success: Boolean, result: Map<Any?, Any?>?) {
            // On failure nothing happens and no toast is shown. The watchlist limit is checked at
            // result time, not at click time.
            if (success) {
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
     * Used by both bindData and onStockUpdate, so a first bind and a live update paint the change
     * text and its color the same way.
     */
    private fun bindPriceChange(stock: Stock) {
        val color = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock)
        binding.tvStockUpDown.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvStockUpDown.setTextColor(color)
    }


    fun bindData(data: XuanGuHomeData.StockChannelDTOS, type: XuanGuHomeType?) {
        channelStock = data
        // The name comes from the stock that findStock returns for the converted record, not from
        // the record itself.
        val stock = QuoteManager.getInstance().findStock(StockConverter.toStock(data))
        binding.tvStockName.text = stock.name
        binding.tvOrgName.text = data.dyjgName
        binding.tvOrgTag.text = data.institutionLevel
        binding.tvOrgName.setVisible(!data.dyjgName.isNullOrBlank())
        // The tag is hidden when the institution level is null or blank and shown otherwise, so a
        // recycled row does not keep the previous tag state.
        if (data.institutionLevel.isNullOrBlank()) {
            binding.tvOrgTag.hide(false)
        } else {
            binding.tvOrgTag.show()
        }
        bindPriceChange(stock)
        // The button state reflects the watchlist only at bind time. A stock already added gets a
        // disabled, non-clickable button with a grey color and a different glyph.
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

    /**
     * Repaints only the change percent; name and org fields keep their values from bindData.
     */
    override fun onStockUpdate(stock: Stock) {
        val newStock = QuoteManager.getInstance().findStock(stock)
        bindPriceChange(newStock)
    }

    /**
     * Case-insensitive match of the quote's marketCode against market followed by code. For
     * example, market "sh" and code "688001" give "sh688001", which matches "SH688001".
     */
    override fun wantsStockUpdate(stock: Stock): Boolean {
        channelStock?.let {
            return stock.marketCode.equals("${it.market}${it.code}", true)
        }
        return false
    }
}
