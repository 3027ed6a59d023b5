/*
 * Feeds a list of CDFTStock rows to two kinds of row holders. The ItemDelegate methods build and
 * bind a fixed row with code, name, market label and a watchlist toggle. The RecyclerView methods
 * build and bind a content row with date, change figures, turnover, range and industry. Both kinds
 * read the same data list by position, so replacing the list refreshes every row. Content holders
 * register with the QuoteListenerManager when created, and each quote push redraws their change
 * columns from QuoteManager's cached quote, while clicks on either kind hand the bound CDFTStock
 * to the public callbacks.
 */
package com.brisazo.elderwand.quote.xuangu.cdft

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockPriceUtils
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguCdftFixedStockContentBinding
import com.brisazo.elderwand.quote.databinding.ItemXuanguCdftStockListContentBinding
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.show
import kotlinx.android.extensions.LayoutContainer
import org.joda.time.DateTime
import org.joda.time.DateTimeComparator
import org.joda.time.LocalDateTime
import android.view.View

class CDFTStockListAdapter constructor(
    private val stockUpdateHelper: QuoteListenerManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * Called only from the fixed row's ifvOptional button, with that row's bound stock; while
     * null, those clicks do nothing.
     */
    var optionalClickListener: ((CDFTStock) -> Unit)? = null
    var itemClickListener: ((CDFTStock) -> Unit)? = null

    /**
     * The setter's notifyDataSetChanged redraws fixed and content rows alike, so changing the
     * contents of the same list without reassigning it does not refresh anything.
     */
    var data: List<CDFTStock> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun notifyPayloadChanged() {
        // The non-null payload makes RecyclerView send a partial update, but no payload-aware
        // onBindViewHolder is overridden here, so the default overload rebinds each row fully
        // through onBindViewHolder(holder, position).
        notifyItemRangeChanged(0, itemCount, "payload")
    }


    override fun getItemViewType(position: Int): Int =0

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is CDFTFixedItemViewHolder -> {
                // getOrNull keeps a stale position past the end of the list from throwing; in that
                // case the holder keeps whatever it showed before.
                val data = data.getOrNull(position)
                if (data != null) {
                    holder.bindData(data)
                }
            }
        }
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = parent.inflateLayout(R.layout.item_xuangu_cdft_fixed_stock_content)
        return CDFTFixedItemViewHolder(item).apply {
            // The handler reads the holder's stock at click time rather than capturing it at
            // creation, because recycled holders are rebound to other rows; a click before the
            // first bind finds null and is ignored.
            binding.ifvOptional.setThrottledClick {
                val stock = this.stock
                if (stock != null) {
                    optionalClickListener?.invoke(stock)
                }
            }
            itemView.setThrottledClick {
                val stock = this.stock
                if (stock != null) {
                    itemClickListener?.invoke(stock)
                }
            }
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CDFTContentViewHolder -> {
                val data = data.getOrNull(position)
                if (data != null) {
                    holder.bindData(data)
                }
            }
        }
    }

    override fun getItemType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = parent.inflateLayout(R.layout.item_xuangu_cdft_stock_list_content)
        return CDFTContentViewHolder(item).apply {
            // Each new content holder is registered as a quote listener, so onStockUpdate can
            // redraw it whenever matching quotes arrive.
            stockUpdateHelper.addListener(this)
            itemView.setThrottledClick {
                val stock = this.stock
                if (stock != null) {
                    itemClickListener?.invoke(stock)
                }
            }
        }
    }

    class CDFTFixedItemViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        val binding = ItemXuanguCdftFixedStockContentBinding.bind(containerView)

        var stock: CDFTStock? = null
            private set

        /**
         * The converted Stock drives the code and name, the KC-only market label and the watchlist
         * lookup. Watchlist membership is read only here, so after the user toggles it the icon
         * changes only when the row is bound again, for example through notifyPayloadChanged.
         */
        fun bindData(data: CDFTStock) {
            this.stock = data
            val stock = data.toStock()
            binding.tvStockCode.text = stock.code
            binding.tvStockName.text = stock.name
            if (stock.isKCStock()) {
                binding.ivStockLabel.show()
                binding.ivStockLabel.setImageResource(StockListUtils.getMarketLabelRes(stock))
            } else {
                binding.ivStockLabel.hide()
            }
            if (StockWatchlist.containsStock(stock)) {
                binding.ifvOptional.setTextColor(Color.parseColor("#CCCCCC"))
                binding.ifvOptional.text = "\ue663"
            } else {
                binding.ifvOptional.setTextColor(Color.parseColor("#5C5C5C"))
                binding.ifvOptional.text = "\ue63d"
            }
        }
    }



    class CDFTContentViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer,
        QuoteListenerManager.QuoteListener {

        private val binding = ItemXuanguCdftStockListContentBinding.bind(containerView)


        private var realtime = true

        /**
         * Returns false while nothing is bound, so fresh holders ignore updates; otherwise it
         * accepts a stock equal to the bound one or with the same marketCode ignoring case.
         */
        override fun wantsStockUpdate(stock: Stock): Boolean {
            val data = this.stock?.toStock() ?: return false
            return stock == data ||
                    (stock.marketCode.toLowerCase().equals(
                        data.marketCode.toLowerCase(), true
                    ))
        }

        var stock: CDFTStock? = null
            private set

        override fun onStockUpdate(stock: Stock) {
            // The pushed stock is used only as a lookup key, and the change columns are drawn from
            // the copy cached in QuoteManager.
            val st = QuoteManager.getInstance().findStock(stock)
            if (realtime) {
                updateUpDown(st)
            }
            updateTodayUpDown(st)
        }

        fun bindData(data: CDFTStock) {
            this.stock = data
            val realtimeStock = QuoteManager.getInstance().findStock(data.toStock())
            // tradeday is read as epoch milliseconds; null, zero or negative values show "--"
            // instead of a yy/MM/dd date.
            if (data.tradeday != null && data.tradeday > 0L) {
                binding.tvDate.text = LocalDateTime(data.tradeday).toString("yy/MM/dd")
            } else {
                binding.tvDate.text = "--"
            }
            if (realtime) {
                updateUpDown(realtimeStock)
            } else {
                if (data.dayReturn == null) {
                    binding.tvUpDown.text = "--"
                    binding.tvUpDown.setTextColor(StockFormatter.getColorByValue(binding.tvUpDown.context, 0.0F))
                } else {
                    binding.tvUpDown.text = StockFormatter.formatPercentDefault(data.dayReturn * 100, true, 2)
                    binding.tvUpDown.setTextColor(StockFormatter.getColorByValue(binding.tvUpDown.context, (data.dayReturn * 100).toFloat()))
                }
            }
            updateTodayUpDown(realtimeStock)
            if (data.turnoverRate == null) {
                binding.tvWeekRate.text = "--"
            } else {
                // The rate is multiplied by 100 before formatting, so 0.0345 is passed as 3.45.
                binding.tvWeekRate.text =
                    StockFormatter.formatPercent(
                        data.turnoverRate.toDouble() * 100,
                        true, 2, false
                    )
            }
            binding.tvSectionMax.text = StockFormatter.formatNumber(data.high, false, 2)
            binding.tvSectionLow.text = StockFormatter.formatNumber(data.low, false, 2)
            binding.tvHangYe.text = data.industry
        }

        /**
         * Both timestamps must be present and positive, or the result is false. tradingDay is
         * multiplied by 1000 so it can be compared with tradeday: tradingDay 86400 and tradeday
         * 86400000 match on the fast path. Otherwise the times only need to fall on the same
         * calendar date in the default time zone.
         */
        private fun isSameTradeDay(stock: Stock, cdftStock: CDFTStock?): Boolean {
            if (cdftStock == null) {
                return false
            }
            if (cdftStock.tradeday == null || cdftStock.tradeday <= 0L) {
                return false
            }
            val dynaQuotation = stock.dynaQuotation ?: return false
            if (dynaQuotation.tradingDay <= 0) {
                return false
            }
            // tradingDay is in seconds, tradeday in milliseconds
            if (cdftStock.tradeday!!.toLong() == dynaQuotation.tradingDay!! * 1000) {
                return true
            }
            val dateTime =
                DateTime(cdftStock.tradeday!!.toLong())
            val currentDate =
                DateTime(dynaQuotation.tradingDay!! * 1000)
            return DateTimeComparator.getDateOnlyInstance()
                .compare(dateTime, currentDate) == 0
        }

        // On the selection's trade day the change is measured from the open price,
        // otherwise from the selection's entry price
        private fun updateTodayUpDown(stock: Stock) {
            // When either timestamp is missing, isSameTradeDay is false, so the base falls back to
            // the selection's inPrice.
            val preClosePrice = if (isSameTradeDay(stock, this.stock)) {
                stock.statistics?.openPrice
            } else {
                this.stock?.inPrice
            }
            val currentPrice = StockPriceUtils.getLastPrice(stock)
            // A missing or non-positive base or price shows "--" in neutral colour, which also
            // keeps the division below from using zero. For example, a base of 10.00 and a last
            // price of 10.50 give (10.50 - 10.00) / 10.00 * 100 = 5.0, coloured by its sign.
            if (preClosePrice == null || preClosePrice <= 0 || currentPrice <= 0) {
                binding.tvTodayUpDown.text = "--"
                binding.tvTodayUpDown.setTextColor(StockFormatter.getColorByValue(binding.tvUpDown.context, 0F))
            } else {
                val updown = (currentPrice - preClosePrice) / preClosePrice * 100
                binding.tvTodayUpDown.text = StockFormatter.formatPercentDefault(updown, false, 2)
                binding.tvTodayUpDown.setTextColor(StockFormatter.getColorByValue(binding.tvUpDown.context, updown.toFloat()))
            }
        }

        private fun updateUpDown(stock: Stock) {
            // StockFormatter derives both the percent text and its colour from the quote itself,
            // without the CDFT fields.
            binding.tvUpDown.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvUpDown.setTextColor(StockFormatter.getLastDiffColor(binding.tvUpDown.context, stock))
        }
    }
}
