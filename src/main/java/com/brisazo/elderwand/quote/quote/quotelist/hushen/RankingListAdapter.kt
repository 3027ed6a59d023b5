/*
 * Shows a ranking list of stocks in a RecyclerView where each row gives name, code, last price and
 * one right-hand figure chosen by sortType. Rows draw from the stock QuoteManager returns for the
 * list item, both on bind and on each live update delivered through QuoteListenerManager, to which
 * every created holder is added. Tapping a row opens QotationDetailActivity for the row's stock.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemQuoteRankingListBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.show

/**
 * 沪深排行榜
 */
class RankingListAdapter(private val stockUpdateHelper: QuoteListenerManager) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list redraws all rows through notifyDataSetChanged.
     */
    var stocks: List<Stock> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Passed to each holder on bind; assigning it triggers no redraw, so rows already shown keep
     * their old column until rebound.
     */
    var sortType: String = Industry.SORT_Updown // 默认张跌幅
    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An out-of-range position leaves the row as it was last bound.
        val stock = stocks.getOrNull(position) ?: return
        (holder as RankingListViewHolder).bind(stock, sortType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_quote_ranking_list)
        // Each holder is registered for updates once, at creation; since wantsStockUpdate checks
        // the holder's current stock, a recycled holder follows whatever stock it was last bound
        // to.
        return RankingListViewHolder(view).also { holder ->
            stockUpdateHelper.addListener(holder)
            holder.binding.root.onClick {
                // The click reads the holder's stock at tap time, which is the one from the last
                // bind.
                val intent = QotationDetailActivity.createIntent(holder.binding.root.context, holder.stock!!, null)
                holder.binding.root.context.startActivity(intent)
            }
        }
    }

    /**
     * Row holder that is also a quote listener; it keeps the stock and sortType from the last bind
     * so updates redraw the same column.
     */
    class RankingListViewHolder(view: View) : RecyclerView.ViewHolder(view), QuoteListenerManager.QuoteListener {
        /**
         * Only bind sets it; it stays null until the first bind.
         */
        var stock: Stock? = null
            private set
        private var sortType: String = Industry.SORT_Updown // 默认张跌幅
        val binding = ItemQuoteRankingListBinding.bind(view)
        fun bind(stock: Stock, industryType: String) {
            this.stock = stock
            this.sortType = industryType
            // Draws from QuoteManager's entry for this stock rather than the list item, so the row
            // shows the figures QuoteManager holds.
            val cacheStock = QuoteManager.getInstance().findStock(stock)
            bindStockInfo(cacheStock)
            bindCenterValue(cacheStock)
            bindRightValue(cacheStock)
        }

        /**
         * Matches updates by marketCode, ignoring case; before the first bind it accepts none.
         */
        override fun wantsStockUpdate(stock: Stock): Boolean {
            return this.stock?.let { it.marketCode.equals(stock.marketCode, true) } ?: false
        }

        override fun onStockUpdate(stock: Stock) {
            // Looks the update up in QuoteManager again and redraws all three parts with the
            // stored sortType.
            val cacheStock = QuoteManager.getInstance().findStock(stock)
            bindStockInfo(cacheStock)
            bindCenterValue(cacheStock)
            bindRightValue(cacheStock)
        }

        private fun bindRightValue(stock: Stock) {
            binding.tvRightValue.apply {
                // Each branch sets text and color for one sortType; for a value matching none, the
                // view keeps whatever it showed before, which on a recycled row may belong to
                // another stock.
                when {
                    // Change columns take their colors from StockFormatter; the plain figures
                    // further down use the fixed quote_detail_black color.
                    sortType == Industry.SORT_Updown -> {// 涨跌幅
                        text = StockFormatter.formatChangePercentDefault(stock)
                        setTextColor(StockFormatter.getLastDiffColor(context, stock))
                    }
                    sortType == Industry.SORT_TURN_RATE -> {// 换手率
                        text = StockFormatter.formatTurnoverRateDefault(stock)
                        setTextColor(ContextCompat.getColor(context, R.color.quote_detail_black))
                    }
                    sortType == Industry.SORT_Amount -> {// 成交额
                        text = StockFormatter.formatAmountDefault(stock)
                        setTextColor(ContextCompat.getColor(context, R.color.quote_detail_black))
                    }
                    sortType == Industry.SORT_Volume -> {// 成交量
                        text = StockFormatter.formatVolumeByUnit(stock, 100, false, true)
                        setTextColor(ContextCompat.getColor(context, R.color.quote_detail_black))
                    }
                    sortType == Industry.SORT_VOLUMERATIO -> {// 量比
                        text = StockFormatter.formatRatio(stock)
                        setTextColor(ContextCompat.getColor(context, R.color.quote_detail_black))
                    }
                    sortType == Industry.SORT_Amplitude -> {// 振幅
                        text = StockFormatter.formatAmplitude(stock)
                        setTextColor(ContextCompat.getColor(context, R.color.quote_detail_black))
                    }
                    sortType == Industry.SORT_UPDOWNSPEED -> {// 3分钟涨跌
                        text = StockFormatter.format3MinUpdownDefault(stock)
                        setTextColor(StockFormatter.get3MinUpdownColor(context, stock))
                    }
                    sortType == Industry.SORT_UpDownYear -> {// 年初至今涨跌幅
                        text = StockFormatter.formatYearChangePercentDefault(stock)
                        setTextColor(StockFormatter.getYearChangeColor(context, stock))
                    }
                    sortType == Industry.SORT_UPDOWN5D -> {// 5日涨跌幅
                        text = StockFormatter.formatDay5Change(stock, false)
                        setTextColor(StockFormatter.getDay5Color(context, stock))
                    }
                    sortType == Industry.SORT_NETBIGIN -> {// 资金净流入
                        // A stock without fundFlow or without a main net inflow shows "--" in the
                        // color getColorByValue gives for zero; otherwise the amount is colored by
                        // getColorByValue from its own value.
                        val flowMainNetIn = stock.fundFlow?.flowMainNetIn
                        if (flowMainNetIn == null) {
                            text = "--"
                            setTextColor(StockFormatter.getColorByValue(context, 0f))
                        } else {
                            text = StockFormatter.formatAmount(flowMainNetIn)
                            setTextColor(StockFormatter.getColorByValue(context, flowMainNetIn.toFloat()))
                        }
                    }
                }
            }
        }

        private fun bindCenterValue(stock: Stock) {
            // The center column is always the last price, colored with getLastDiffColor, the same
            // color the change percent column uses.
            binding.tvCenterValue.text = StockFormatter.formatLastPriceDefault(stock)
            binding.tvCenterValue.setTextColor(StockFormatter.getLastDiffColor(binding.tvCenterValue.context, stock))
        }

        private fun bindStockInfo(stock: Stock) {
            binding.tvStockName.text = stock.name
            binding.tvStockId.text = stock.getDisplayCode()

            // KC stocks get the label image; others hide the view so a recycled row does not keep
            // the label.
            if (stock.isKCStock()) {
                binding.imageView.show()
                binding.imageView.setImageResource(R.mipmap.ggt_item_label_kc)
            } else {
                binding.imageView.hide()
            }
        }
    }
}
