/*
 * Shows the stocks related to a live course as rows with name, change percent and last price, plus
 * an icon that toggles watchlist membership. updateData replaces the whole list and the sourceId
 * that is passed to StockActionListener callbacks. Each row registers with the
 * StockUpdateDispatcher while its view is attached to the window. Pushed quotes whose market code
 * matches the row's stock rebind its price and colour. Tapping the icon adds or removes the stock,
 * or hands it to stockClickListener when UserHelper.isLoginUser2() is false; tapping the row opens
 * the quote detail.
 */
package com.brisazo.vision.vsnapp.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebounceClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.ItemLiveProgramStockBinding
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.ktx.setStockChoseIcon
import java.util.Locale

/**
 * Title: LiveProgramStockAdapter
 * <p>
 * Description: 课程直播 相关股票
 * </p>
 */
class LiveProgramStockAdapter(
    context: Context,
    private val stockUpdateHelper: StockUpdateDispatcher
) :
    RecyclerView.Adapter<LiveProgramStockAdapter.LiveProgramStockViewHolder>() {

    /**
     * Replaced as a whole by updateData and never changed in place, so positions stay valid until
     * the next notifyDataSetChanged.
     */
    private var stocks: List<VisionStock> = emptyList()
    /**
     * When null, StockActionListener callbacks are skipped, but watchlist changes and navigation
     * still happen.
     */
    private var sourceId: Int? = null

    /**
     * Called only from the icon click, when the stock is not in the watchlist and
     * UserHelper.isLoginUser2() is false.
     */
    var stockClickListener: ((VisionStock) -> Unit)? = null
    var stockActionListener: StockActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveProgramStockViewHolder {
        return LiveProgramStockViewHolder(parent.inflateLayout(R.layout.item_live_program_stock))
    }

    override fun getItemCount() = stocks.size

    override fun onBindViewHolder(holder: LiveProgramStockViewHolder, position: Int) {
        holder.bind(stocks[position])
    }

    override fun onViewAttachedToWindow(holder: LiveProgramStockViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Registration is tied to attach and detach, so only rows on screen receive quote pushes.
        stockUpdateHelper.addListener(holder)
    }

    override fun onViewDetachedFromWindow(holder: LiveProgramStockViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Without this removal, a detached holder would stay registered and be redrawn by later
        // pushes.
        stockUpdateHelper.removeListener(holder)
    }

    /**
     * A null list is treated as empty; the full rebind makes every row read the new sourceId.
     */
    fun updateData(list: List<VisionStock>?, sourceId: Int?) {
        this.stocks = list ?: emptyList()
        this.sourceId = sourceId
        notifyDataSetChanged()
    }

    inner class LiveProgramStockViewHolder(view: View) : RecyclerView.ViewHolder(view),
        StockUpdateDispatcher.StockListener {
        private val binding = ItemLiveProgramStockBinding.bind(view)
        private var stock: VisionStock? = null

        init {

            // 自选点击
            binding.ifvIcon.setDebounceClick {
                // The stock is null until the first bind, so early clicks do nothing.
                val stock = stock ?: return@setDebounceClick
                // The code is lowercased so the lookup matches how updateOptionalAction queries
                // the watchlist.
                val marketCode = stock.getMarketCode()?.lowercase(Locale.getDefault())
                if (StockWatchlist.containsCode(marketCode)) {
                    // 删除自选
                    StockWatchlist.removeStock(StockHelper.toFdStock(stock))
                    updateOptionalAction(stock)
                    AppToast.showToastRes(R.string.remove_optional_stock)
                    // The elvis return inside the argument leaves the lambda before the callback,
                    // after the stock has already been removed.
                    stockActionListener?.onStockSubscribeChanged(
                        stock,
                        false,
                        sourceId ?: return@setDebounceClick
                    )
                } else if (UserHelper.isLoginUser2()) {
                    // When the watchlist is at its limit, a failure toast is shown and nothing is
                    // added.
                    val ret = StockWatchlist.isUnderLimit()
                    if (!ret) {
                        val text =
                            QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed)
                        AppToast.showToast(text)
                        return@setDebounceClick
                    }
                    // 添加自选
                    StockWatchlist.addNewStock(StockHelper.toFdStock(stock))
                    // The icon is refreshed from the watchlist, not flipped locally, so it shows
                    // what the watchlist now holds.
                    updateOptionalAction(stock)
                    AppToast.showToastRes(R.string.add_optional_stock)
                    stockActionListener?.onStockSubscribeChanged(
                        stock,
                        true,
                        sourceId ?: return@setDebounceClick
                    )
                } else {
                    stockClickListener?.invoke(stock)
                }
            }


            itemView.setDebounceClick {
                val stock = stock ?: return@setDebounceClick
                VisionNavigator.navigateToQuoteDetail(
                    view.context,
                    StockHelper.toParamMap(stock)
                )
                // Navigation always happens; only the callback depends on a non-null sourceId.
                stockActionListener?.onStockClick(stock, sourceId ?: return@setDebounceClick)
            }
        }

        private fun updateOptionalAction(stock: VisionStock) {
            val contain = stock.getMarketCode().lowercase(Locale.getDefault()).let { StockWatchlist.containsCode(it) }
            setStockChoseIcon(binding.ifvIcon, contain)
        }

        private fun bindQuote(stock: Stock) {
            binding.tvStockLabel.text = stock.name
            // Prefers the QuoteManager's cached copy for live values, falling back to the stock
            // converted from the row data.
            val stocks = QuoteManager.getInstance().findStock(stock) ?: stock
            // A halted stock shows "停牌" in place of both change and price, while the colour is
            // still taken from the data.
            val isSuspend = StockHelper.isHalted(stocks)
            val diffText: String =
                if (isSuspend) {
                    "停牌"
                } else {
                    StockFormatter.formatChangePercentDefault(stocks)
                }

            val lastPx =
                if (isSuspend) "停牌" else StockFormatter.formatLastPriceDefault(stocks)
            val color = StockFormatter.getLastDiffColor(VisionApplication.getInstance(), stocks)
            binding.run {
                tvStockUpDown.text =
                    diffText
                tvStockUpDown.setTextColor(color)
                tvStockPrice.text = lastPx
                tvStockPrice.setTextColor(color)
            }
        }

        fun bind(visionStock: VisionStock) {
            // Stored first so that click handlers and accepts() refer to the row currently bound.
            stock = visionStock
            bindQuote(StockHelper.toFdStock(visionStock))
            updateOptionalAction(visionStock)
        }

        override fun accepts(stock: Stock): Boolean {
            // Market codes are compared ignoring case; before the first bind this.stock is null
            // and the check returns false.
            return stock.marketCode.equals(this.stock?.getMarketCode(), true)
        }

        override fun onStockChanged(stock: Stock) {
            // Rebinds from the QuoteManager cache, so the pushed object serves only to look up the
            // entry.
            val newStock = QuoteManager.getInstance().findStock(stock)
            bindQuote(newStock)
        }
    }
}
