/*
 * Shows a ranked list of ZLZJStock rows as a RecyclerView adapter. Through ItemDelegate it also
 * builds a separate fixed cell (code, name, market label) for each row, apart from the scrolling
 * value cells. Assigning data redraws every row. Click callbacks read the holder's bound stock at
 * click time. Content holders are registered with holderDecorator as quote listeners, so in
 * REAL_RANKING mode live quotes for a row's market and code rewrite its first value column.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnDebouncedClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import kotlinx.android.extensions.LayoutContainer

/**
 * rankingType is handed to every content holder when it is created and decides which fields fill
 * both value columns.
 */
class ZLZJRankingAdapter(private var rankingType: RankingType, private var holderDecorator: QuoteListenerManager? = null) :
        ItemDelegate<RecyclerView.ViewHolder>, RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClickListener: ((ZLZJStock) -> Unit)? = null

    private var optionalActionListener: ((ZLZJStock) -> Unit)? = null

    fun getItemClickListener(): ((ZLZJStock) -> Unit)? {
        return itemClickListener
    }

    fun getOptionalActionListener(): ((ZLZJStock) -> Unit)? {
        return optionalActionListener
    }

    /**
     * Replacing the list calls notifyDataSetChanged, so every visible row is rebound, even for a
     * small change.
     */
    var data: List<ZLZJStock> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setItemClickListener(itemClickListener: ((ZLZJStock) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    fun setOptionalActionListener(optionalActionListener: ((ZLZJStock) -> Unit)?) {
        this.optionalActionListener = optionalActionListener
    }

    /**
     * Delegates to getItemViewType, which is not overridden here, so it returns RecyclerView's
     * default of 0. Both holder factories ignore viewType.
     */
    override fun getItemType(position: Int): Int {
        return getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = parent.inflateLayout(R.layout.item_xuangu_zlzj_list_content)
        val viewHolder = ZLZJContentViewHolder(contentView, rankingType)
        // Listeners are attached once per holder and resolve the stock on each click, so a
        // recycled holder reports the row it currently shows. Before the first bind there is no
        // stock, and nothing is invoked.
        viewHolder.containerView.findViewById<TextView>(R.id.tv_optional_action).setOnDebouncedClickListener {
            viewHolder.getCurrentStock()?.let {
                optionalActionListener?.invoke(it)
            }
        }
        viewHolder.itemView.setOnDebouncedClickListener {
            viewHolder.getCurrentStock()?.let {
                itemClickListener?.invoke(it)
            }
        }
        // Registration lets the quote listener manager call wantsStockUpdate and onStockUpdate on
        // this holder for later price pushes.
        holderDecorator?.addListener(viewHolder)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull skips positions past the end of data. The cast assumes every content holder
        // came from onCreateViewHolder.
        data.getOrNull(position)?.let {
            (holder as ZLZJContentViewHolder).bind(it)
        }
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = parent.inflateLayout(R.layout.item_xuangu_fixed_stock_content)
        val viewHolder = ZLZJFixedItemViewHolder(contentView)
        viewHolder.itemView.setOnDebouncedClickListener {
            viewHolder.getCurrentStock()?.let {
                itemClickListener?.invoke(it)
            }
        }
        return viewHolder
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        data.getOrNull(position)?.let {
            (holder as ZLZJFixedItemViewHolder).bind(it)
        }
    }

    fun refreshAll() {
        // The two-argument onBindViewHolder is the only one overridden here, so RecyclerView's
        // payload overload falls through to a full bind of each row.
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    /**
     * The holder keeps the ranking type it was given at creation, so its columns follow that type
     * for as long as it lives.
     */
    class ZLZJContentViewHolder(override val containerView: View, private var rankingType: RankingType) : RecyclerView.ViewHolder(containerView),
            LayoutContainer, QuoteListenerManager.QuoteListener {

        private var currentStock: ZLZJStock? = null

        fun bind(data: ZLZJStock) {
            this.currentStock = data
            // The quote manager's Stock is used for the watchlist check, so the button state
            // reflects the watchlist at bind time.
            val stock = QuoteManager.getInstance().findStock(data.toStock())
            val isOptional = StockWatchlist.containsStock(stock)
            containerView.findViewById<TextView>(R.id.tv_optional_action).run {
                // The selected state and the label both come from the same isOptional flag,
                // keeping them in agreement.
                isSelected = isOptional
                text = if (isOptional) "已添加" else "+自选"
            }
            bindRankingValue(data)
            bindInflowValue(data)
        }

        private fun bindRankingValue(data: ZLZJStock) {
            // Only REAL_RANKING reads a live quote. The other two types show fractions stored on
            // the ZLZJStock, multiplied by 100. For example, 0.0123 becomes 1.23 and is formatted
            // with 2 decimals, and the text color is chosen from the same scaled value.
            when (rankingType) {
                RankingType.REAL_RANKING -> {
                    val stock = QuoteManager.getInstance().findStock(data.toStock())
                    bindValue1(stock)
                }
                RankingType.POTENTIAL_RANKING -> {
                    containerView.findViewById<TextView>(R.id.tv_stock_value1).run {
                        text = StockFormatter.formatPercentDefault(data.incIn10Mins * 100, false, 2)
                        setTextColor(StockFormatter.getColorByValue(QuoteManager.getAppContext(), data.incIn10Mins.toFloat() * 100))
                    }
                }
                RankingType.LONG_RANKING -> {
                    containerView.findViewById<TextView>(R.id.tv_stock_value1).run {
                        text = StockFormatter.formatPercentDefault(data.incInflows * 100, false, 2)
                        setTextColor(StockFormatter.getColorByValue(QuoteManager.getAppContext(), data.incInflows.toFloat() * 100))
                    }
                }
            }
        }

        private fun bindInflowValue(data: ZLZJStock) {
            // LONG_RANKING shows totalInflows in the second column. Every other type shows
            // netInflows.
            if (rankingType == RankingType.LONG_RANKING) {
                val text = StockFormatter.formatAmount(data.totalInflows)
                containerView.findViewById<TextView>(R.id.tv_stock_value2).text = text
            } else {
                val text = StockFormatter.formatAmount(data.netInflows)
                containerView.findViewById<TextView>(R.id.tv_stock_value2).text = text
            }
        }

        private fun bindValue1(stock: Stock) {
            containerView.findViewById<TextView>(R.id.tv_stock_value1).run {
                text = StockFormatter.formatChangePercentDefault(stock)
                setTextColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock))
            }
        }

        fun getCurrentStock(): ZLZJStock? {
            return currentStock
        }

        override fun wantsStockUpdate(stock: Stock): Boolean {
            // Only a bound holder in REAL_RANKING mode accepts pushes. Market and code are
            // compared ignoring case, with the code matched against displayCode. The other types
            // return false because their columns do not depend on live prices.
            currentStock?.let {
                if (rankingType == RankingType.REAL_RANKING) {
                    return it.market.equals(stock.market, ignoreCase = true)
                            && it.code.equals(stock.displayCode, ignoreCase = true)
                }
            }
            return false
        }

        override fun onStockUpdate(stock: Stock) {
            // The pushed Stock is looked up again in the quote manager before redrawing, and only
            // the first value column changes.
            val stock = QuoteManager.getInstance().findStock(stock)
            bindValue1(stock)
        }
    }

    /**
     * The fixed cell holds no quote listener, so its code, name and label change only when it is
     * rebound.
     */
    class ZLZJFixedItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var currentStock: ZLZJStock? = null

        fun bind(data: ZLZJStock) {
            this.currentStock = data
            val stock = QuoteManager.getInstance().findStock(data.toStock())
            containerView.findViewById<TextView>(R.id.tv_stock_code).text = stock.code
            containerView.findViewById<TextView>(R.id.tv_stock_name).text = stock.name
            // The market label is shown only for stocks where isKCStock() is true. Other stocks go
            // have it hidden with setVisible(false).
            if (stock.isKCStock()) {
                containerView.findViewById<ImageView>(R.id.iv_stock_label).run {
                    show()
                    setImageResource(StockListUtils.getMarketLabelRes(stock))
                }
            } else {
                containerView.findViewById<ImageView>(R.id.iv_stock_label).setVisible(false)
            }
        }

        fun getCurrentStock(): ZLZJStock? {
            return currentStock
        }
    }
}
