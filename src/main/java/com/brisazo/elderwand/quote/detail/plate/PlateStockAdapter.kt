/*
 * Displays a list of stocks in a RecyclerView, each row showing a market label, name, symbol, last
 * price and a change field. The adapter holds the list, the click callback, the kc flag and the
 * price type. Each row is bound to the result of QuoteManager.findStock for its list entry, not to
 * the entry itself. refreshVisibleItems rebinds only the on-screen rows through the RecyclerView
 * reference that is kept between attach and detach. The flag and price-type setters send no
 * notification, so they take effect at the next bind.
 */
package com.brisazo.elderwand.quote.detail.plate

import android.content.Context
import com.brisazo.elderwand.quote.support.tracking.getPercentBackground
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.tracking.StockConverter2
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.hide
import com.belromex.skin.SkinResourceProvider

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.plate_stock_rv_item.*

class PlateStockAdapter(private val themeResource: SkinResourceProvider) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Replaced whole by setStocks; while empty, the item count is zero.
    private var stocks = emptyList<Stock>()
    private var onStockClickListener: ((Stock) -> Unit)? = null
    private var recyclerView: RecyclerView? = null

    // When true, every row shows the kc label whatever its market.
    private var kcFlag = false
    // 0 selects percent change on a coloured background with status handling; any other value
    // selects the default formatter output, which also overwrites the last price.
    private var priceType: Int = 0

    // An out-of-range index gives null rather than throwing, e.g. index 5 in a five-item list.
    fun getStockAt(index: Int) = if (index in stocks.indices) stocks[index] else null

    fun getOnStockClickListener() = onStockClickListener

    // A null argument keeps the current rows, while an empty list clears them; every row is
    // rebound afterwards.
    fun setStocks(stocks: List<Stock>?) {
        if (stocks == null) {
            return
        }
        this.stocks = stocks
        notifyDataSetChanged()
    }

    fun setKcFlag(kcFlag: Boolean) {
        this.kcFlag = kcFlag
    }

    fun setOnStockClickListener(onStockClickListener: ((Stock) -> Unit)?) {
        this.onStockClickListener = onStockClickListener
    }

    fun setPriceType(priceType: Int) {
        this.priceType = priceType
    }

    // Rebinds the positions from first to last visible, inclusive, with freshly looked-up stocks.
    // It does nothing unless a LinearLayoutManager is attached, and runCatching swallows any
    // failure.
    fun refreshVisibleItems() {
        runCatching {
            val layoutManager = recyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                var firstPosition = layoutManager.findFirstVisibleItemPosition()
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                while (firstPosition <= lastPosition) {
                    // A position with no laid-out holder gives null and is skipped.
                    val vh = recyclerView?.findViewHolderForAdapterPosition(firstPosition) as? PlateStockViewHolder
                    vh?.bind(QuoteManager.getInstance().findStock(getStockAt(firstPosition)), kcFlag, priceType)
                    firstPosition++
                }
            }
        }
    }


    override fun getItemCount() = stocks.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that refreshVisibleItems can reach the layout manager and holders.
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? PlateStockViewHolder)?.apply {
            // Uses the bind-time position against the current list, and does nothing if that index
            // is now out of range or no listener is set.
            itemView.setOnClickListener {
                getStockAt(position)?.let { onStockClickListener?.invoke(it) }
            }
            // The list entry, possibly null, is passed to findStock, and its result is what the
            // row shows.
            val stock = QuoteManager.getInstance().findStock(getStockAt(position))
            bind(stock, kcFlag, priceType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.plate_stock_rv_item, parent, false)
        return PlateStockViewHolder(parent.context, view, themeResource)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    // Keeps the last bound stock, flag and type so that refresh can rebind without the adapter.
    class PlateStockViewHolder(context: Context?, override val containerView: View, private val themeResource: SkinResourceProvider)
            : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var stock: Stock? = null
        private var kcFlag = false
        private var priceType: Int = 0

        /**
         * Hides the image first; the first matching branch wins in the order kc flag, US, HK, KC
         * stock, and a stock matching no branch leaves the image gone.
         */
        private fun bindLabel(stock: Stock?) {
            iv.gone()
            when {
                kcFlag -> { iv.setImageResource(R.mipmap.ggt_item_label_kc); iv.visibility = View.VISIBLE }
                stock?.isUsExchange == true -> { iv.setImageResource(R.mipmap.ggt_item_label_us); iv.visibility = View.VISIBLE }
                stock?.isHkExchange == true -> { iv.setImageResource(R.mipmap.ggt_item_label_hk); iv.visibility = View.VISIBLE }
                stock?.isKCStock == true -> { iv.setImageResource(R.mipmap.ggt_item_label_kc); iv.visibility = View.VISIBLE }
                StockConverter2.isShMarket(stock) -> iv.hide()
                StockConverter2.isSzMarket(stock) -> iv.hide()
            }
        }

        /**
         * A null stock leaves the previous row's text in place, and a missing last price is shown
         * as 0 with 3 decimals.
         */
        private fun bindNameAndPrice(stock: Stock?) {
            if(stock != null) {
                tv_stock_name.text = stock?.name
                tv_stock_id.text = stock?.symbol
                tv_lastest_quoted_price.text = StockFormatter.formatNumber(stock?.dynaQuotation?.lastPrice ?: 0.0, false, 3)
            }
        }

        private fun bindQuoteChange(stock: Stock?) {
            // A null stock changes nothing here. Statuses in the listed set show the
            // text_optional_stock_delist string in gray; any other status shows the last price
            // against the previous close, to 2 decimals.
            if(priceType == 0) {
                stock?.also {
                    // 状态
                    val status = it.status
                    if (status == 17 || status == 16 || status == 20 || status == 18 || status == 21 || status == 6) {
                        tv_quoted_price_change.text = tv_quoted_price_change.context?.resources?.getString(R.string.text_optional_stock_delist)
                        tv_quoted_price_change.setTextColor(ContextCompat.getColor(tv_quoted_price_change.context, R.color.op_s_list_item_gray_text_color))
                        tv_quoted_price_change.background = ContextCompat.getDrawable(containerView.context, R.drawable.ggt_bg_stop_percent)
                    } else {
                        tv_quoted_price_change.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_white))
                        tv_quoted_price_change.text = StockFormatter.formatPercentDiff(stock?.dynaQuotation?.lastPrice?.toFloat() ?: 0f, stock.statistics?.preClosePrice?.toFloat() ?: 0f, 2)
                        tv_quoted_price_change.background = getPercentBackground(tv_quoted_price_change.context, StockFormatter.getPercentChangeDefault(stock))
                    }
                }
            } else {
                // Replaces the price written by bindNameAndPrice with the default formatter's
                // value.
                tv_quoted_price_change.text = StockFormatter.formatChangePercentDefault(stock)
                tv_quoted_price_change.setTextColor(StockFormatter.getLastDiffColor(tv_quoted_price_change.context, stock))
                tv_lastest_quoted_price.text = StockFormatter.formatLastPriceDefault(stock)
            }
        }

        /**
         * bindNameAndPrice must run before bindQuoteChange, so that a non-zero price type can
         * override the price it sets.
         */
        fun bind(stock: Stock, kcFlag: Boolean, priceType: Int) {
            this.stock = stock
            this.kcFlag = kcFlag
            this.priceType = priceType
            bindLabel(stock)
            bindLabel(stock)
            bindNameAndPrice(stock)
            bindQuoteChange(stock)
        }

        /**
         * Looks up the stored stock again and rebinds it with the stored flag and type.
         */
        fun refresh() {
            val stock = QuoteManager.getInstance().findStock(this.stock)
            bind(stock, kcFlag, priceType)
        }
    }
}
