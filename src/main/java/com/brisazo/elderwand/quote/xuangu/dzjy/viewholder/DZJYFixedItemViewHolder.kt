/*
 * Binds one stock row in a ranking's fixed column and handles the row's two tap targets. bindData
 * stores the row in boundData and fills in the code, the name, a market label and the watchlist
 * icon. The click listeners set up in init read boundData at tap time, so taps before the first
 * bind do nothing. Tapping the row opens a detail screen. Tapping the icon either adds the stock
 * through a login-gated callback or, if the stock is already watched, opens the detail screen.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy.viewholder

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.databinding.ItemXuanguFixedStockContentOptionalBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.xuangu.dzjy.DZJYStockDetailActivity
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setSafeClickListener
import com.brisazo.vision.ktx.show
import java.util.HashMap

class DZJYFixedItemViewHolder(
    view: View,
    private val pageTitle: String
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemXuanguFixedStockContentOptionalBinding.bind(view)

    /**
     * Only bindData writes this; other code can only read it.
     */
    var boundData: DZJYRankingData.StockData? = null
        private set

    init {
        binding.ifvOptional.setSafeClickListener {
            handleOptionalClick()
        }
        binding.root.setSafeClickListener {
            // A non-FragmentActivity context, an unbound holder, or a row that toStock cannot
            // convert makes the tap a no-op.
            val context = itemView.context as? FragmentActivity ?: return@setSafeClickListener
            val data = boundData ?: return@setSafeClickListener
            val stock = data.toStock() ?: return@setSafeClickListener
            // Plate entries open QotationDetailActivity with an empty extras map; all other stocks
            // open DZJYStockDetailActivity.
            if (stock.isAPlate) {
                val intent = QotationDetailActivity.createIntent(context, stock, HashMap())
                context.startActivity(intent)
            } else {
                val intent = DZJYStockDetailActivity.createIntent(context, stock)
                context.startActivity(intent)
            }
        }
    }

    private fun handleOptionalClick() {
        val data = boundData ?: return
        val context = itemView.context as? FragmentActivity ?: return
        // Membership is checked on the converted stock, not on the QuoteManager entry that
        // bindData displays.
        val stock = StockConverter.toStock(data)
        if (!StockWatchlist.containsStock(stock)) {
            // The add waits for the login check through AddStockCallback, but the analytics event
            // below is sent immediately, whether or not the add happens.
            QuoteManager.getInstance().navigateIfLoggedIn(context, AddStockCallback(data))
            AnalyticsTracker.track(
                pageTitle,
                "\u6dfb\u52a0\u81ea\u9009",
                hashMapOf(
                    "market" to stock.market.toUpperCase(),
                    "stockcode" to stock.displayCode,
                    "stockname" to stock.name
                )
            )
        } else {
            // An already watched stock is not removed here; the tap opens its detail screen
            // instead.
            val intent = DZJYStockDetailActivity.createIntent(context, stock)
            context.startActivity(intent)
        }
    }

    /**
     * Code, name and label come from QuoteManager's stock entry, not from the row data itself.
     */
    fun bindData(data: DZJYRankingData.StockData) {
        boundData = data
        val stockId = StockConverter.toStock(data)
        val stock = QuoteManager.getInstance().findStock(stockId)
        binding.tvStockCode.text = stock.code
        binding.tvStockName.text = stock.name
        // Non-KC stocks hide the label, so a recycled view never keeps a previous row's label.
        if (stock.isKCStock) {
            binding.ivStockLabel.show()
            binding.ivStockLabel.setImageResource(StockListUtils.getMarketLabelRes(stock))
        } else {
            binding.ivStockLabel.hide()
        }

        // The icon is set only here, so after an add it keeps its old look until the row is bound
        // again.
        if (StockWatchlist.containsStock(stock)) {
            binding.ifvOptional.setTextColor(Color.parseColor("#CCCCCC"))
            binding.ifvOptional.text = "\ue663"
        } else {
            binding.ifvOptional.setTextColor(Color.parseColor("#5C5C5C"))
            binding.ifvOptional.text = "\ue63d"
        }
    }

    /**
     * This is a nested class, not an inner one, so it holds only the row data and no reference to
     * the holder. A false result does nothing.
     */
    private class AddStockCallback(private val data: DZJYRankingData.StockData) : ConfigCallback {

        override fun onResult(result: Boolean, parameters: Map<Any?, Any?>?) {
            if (result) {
                // At the watchlist limit, it shows the failure toast and returns without adding
                // the stock.
                if (!StockWatchlist.isUnderLimit()) {
                    val context = QuoteManager.getAppContext()
                    ToastUtils.showToast(context.resources.getString(R.string.add_stock_failed))
                    return
                }
                StockWatchlist.addNewStock(StockConverter.toStock(data))
                val context = QuoteManager.getAppContext()
                ToastUtils.showToast(context.resources.getString(R.string.text_added))
            }
        }
    }

    companion object {

        /**
         * Inflates the fixed-column stock layout into parentView; pageTitle is passed through for
         * analytics.
         */
        fun create(parentView: ViewGroup, pageTitle: String): DZJYFixedItemViewHolder {
            val itemView = parentView.inflateLayout(R.layout.item_xuangu_fixed_stock_content_optional)
            return DZJYFixedItemViewHolder(itemView, pageTitle)
        }
    }
}
