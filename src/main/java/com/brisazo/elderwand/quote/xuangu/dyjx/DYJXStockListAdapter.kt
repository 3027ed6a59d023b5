/*
 * Shows a list of strategy-selected stocks in a RecyclerView, picking one of two row layouts from
 * the StrategyType given at construction: DYJX rows show institution fields, and every other type
 * shows a main-ratio field. Each scrolling holder registers with the shared QuoteListenerManager
 * when it is created. When a pushed quote's market code matches the holder's bound record, it
 * re-reads the QuoteManager cache and redraws the price, the daily change and the change since
 * selection. Through ItemDelegate it also supplies fixed-column holders showing code, name and a
 * market label for the same positions. Clicks on any row kind go to itemClickListener with that
 * row's record.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.StockPriceUtils
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteListenerManager.QuoteListener
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguDyjxStockListContentBinding
import com.brisazo.elderwand.quote.databinding.ItemXuanguFixedStockContentBinding
import com.brisazo.elderwand.quote.databinding.ItemXuanguZlzzStockListContentBinding
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.elderwand.quote.ktx.toStockFromStrategy
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.ktx.formatDay
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setBoldText
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.ktx.showView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * type alone decides the layout in onCreateViewHolder, so one adapter instance shows one row
 * layout; stockUpdateHelper receives every holder created for scrolling rows.
 */
class DYJXStockListAdapter(private val type: StrategyType, private val stockUpdateHelper: QuoteListenerManager) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * While null, clicks do nothing; holders read it at click time, so it can be assigned after
     * rows already exist.
     */
    var itemClickListener: ((StrategyStock) -> Unit)? = null
    /**
     * Assigning a new list redraws all rows through notifyDataSetChanged; positions in this list
     * index both the scrolling and the fixed holders.
     */
    var data: List<StrategyStock> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The cast is unchecked, so the holder must come from createFixedViewHolder or a
     * ClassCastException is thrown.
     */
    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DYJXFixedItemViewHolder
        holder.bindData(data[position])
    }

    /**
     * itemType is ignored; every fixed cell uses the same layout.
     */
    override fun createFixedViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        with(parent) {
            val view = inflateLayout(R.layout.item_xuangu_fixed_stock_content)
            return DYJXFixedItemViewHolder(view)
        }
    }

    /**
     * getItemViewType is not overridden here, so this returns RecyclerView's default of 0 for
     * every position.
     */
    override fun getItemType(position: Int): Int {
        return getItemViewType(position)
    }

    override fun getItemCount(): Int = data.size

    /**
     * A holder of any other type is left unbound without error.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DYJXStockListViewHolder -> {
                holder.bindData(data[position])
            }
            is ZLZZStockListViewHolder -> {
                holder.bindData(data[position])
            }
        }
    }

    /**
     * viewType is ignored. Registration happens once per created holder, not per bind, so a
     * recycled holder keeps its listener while its bound record changes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        with(parent) {
            return if (type == StrategyType.DYJX) {
                val view = inflateLayout(R.layout.item_xuangu_dyjx_stock_list_content)
                DYJXStockListViewHolder(view).also {
                    stockUpdateHelper.addListener(it)
                }
            } else {
                val view = inflateLayout(R.layout.item_xuangu_zlzz_stock_list_content)
                ZLZZStockListViewHolder(view).also {
                    stockUpdateHelper.addListener(it)
                }
            }
        }
    }

    inner class DYJXFixedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemXuanguFixedStockContentBinding.bind(view)
        var strategyStock: StrategyStock? = null
            private set

        init {
            // The listener and record are read at click time, so the most recently bound record is
            // passed.
            itemView.setDebouncedClickListener {
                if (itemClickListener != null && strategyStock != null) {
                    itemClickListener!!.invoke(strategyStock!!)
                }
            }
        }

        fun bindData(data: StrategyStock) {
            strategyStock = data
            val stock = data.toStockFromStrategy()
            binding.tvStockCode.text = stock.code
            binding.tvStockName.text = stock.name
            // Non-KC stocks hide the label, so a recycled view does not keep an earlier row's
            // label.
            if (stock.isKCStock()) {
                binding.ivStockLabel.showView()
                binding.ivStockLabel.setImageResource(StockListUtils.getMarketLabelRes(stock))
            } else {
                binding.ivStockLabel.hideView()
            }
        }
    }

    inner class DYJXStockListViewHolder(view: View) : RecyclerView.ViewHolder(view), QuoteListener {

        private val binding = ItemXuanguDyjxStockListContentBinding.bind(view)
        private var strategyStock: StrategyStock? = null

        init {
            itemView.setDebouncedClickListener {
                if (itemClickListener != null && strategyStock != null) {
                    itemClickListener!!.invoke(strategyStock!!)
                }
            }
        }

        /**
         * Worked example: inPrice 10.0 and last price 11.5 give (11.5 - 10) / 10 * 100 = 15.0,
         * shown as "15.00%" in red. An unbound record or an inPrice of 0.0 yields 0.0, shown as
         * "0.00%" in gray, which avoids dividing by zero.
         */
        private fun updateQuote(stock: Stock) {
            binding.tvStockUpDown.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStockUpDown.setTextColor(StockFormatter.getLastDiffColor(itemView.context, stock))
            binding.tvLatestPrice.text = StockFormatter.formatLastPriceDefault(stock)
            // Despite its name, this holds the selection price, not a percentage.
            val pricePercent = strategyStock?.inPrice ?: 0.0
            // Change in percent since the price at which the stock was selected
            val totalUpDown: Double = if (pricePercent != 0.0) {
                (StockPriceUtils.getLastPrice(stock) - pricePercent) / pricePercent * 100
            } else {
                0.0
            }
            // Building the BigDecimal from the double's string form rounds the decimal text as
            // printed, so 2.675 becomes 2.68 rather than the 2.67 the raw binary value would give.
            binding.tvStockTotalUpDown.text = "${BigDecimal(totalUpDown.toString()).setScale(2, RoundingMode.HALF_UP)}%"
            binding.tvStockTotalUpDown.setTextColor(
                when {
                    // Up moves are colored red and down moves green.
                    totalUpDown > 0.0 -> ContextCompat.getColor(itemView.context, R.color.price_red)
                    totalUpDown < 0.0 -> ContextCompat.getColor(itemView.context, R.color.price_green)
                    else -> ContextCompat.getColor(itemView.context, R.color.price_gray)
                },
            )
        }

        fun bindData(data: StrategyStock) {
            strategyStock = data
            // The quote is looked up from the shared QuoteManager cache instead of being built
            // from the strategy record. This lets a recycled row show the latest known price right
            // away, without waiting for the next push.
            val stock = QuoteManager.getInstance().findStock(data.toStock())
            // This must run after strategyStock is set, because updateQuote reads inPrice from it.
            updateQuote(stock)
            binding.tvDyjgName.text = data.dyjg
            binding.tvDyjgLabel.text = data.institutionLevel
            binding.tvDyjgLabel.setBoldText(true)
            binding.tvSelectedPrice.text = BigDecimal(data.inPrice.toString()).setScale(2, RoundingMode.HALF_UP).toString()
            binding.tvTime.text = data.inDate.formatDay()
            binding.tvSyl.text = BigDecimal(data.pe.toString()).setScale(2, RoundingMode.HALF_UP).toString()
            // totalMv is scaled by 10000 before formatting with two digits; for example, 12.5 is
            // passed as 125000.0.
            binding.tvZsz.text = StockFormatter.formatAmountWithDigits(data.totalMv * 10000, 2)
            binding.tvHymc.text = data.industry
            // Ratios are stored as fractions and shown as percentages; for example, 0.1234 becomes
            // "12.34%".
            binding.tvYszzl.text = "${BigDecimal((data.revenueChg * 100).toString()).setScale(2, RoundingMode.HALF_UP)}%"
            binding.tvJlrzzl.text = "${BigDecimal((data.profitChg * 100).toString()).setScale(2, RoundingMode.HALF_UP)}%"
        }

        /**
         * Market codes are compared ignoring case. Before the first bind the left side is null, so
         * the holder does not match a stock that has a market code.
         */
        override fun wantsStockUpdate(stock: Stock): Boolean {
            return strategyStock?.toStock()?.marketCode.equals(stock.marketCode, true)
        }

        /**
         * The cache is read instead of the pushed object, so the row shows whatever QuoteManager
         * currently holds for that stock.
         */
        override fun onStockUpdate(stock: Stock) {
            updateQuote(QuoteManager.getInstance().findStock(stock))
        }
    }

    /**
     * Quote handling and click handling match DYJXStockListViewHolder; only the bound record
     * fields and layout differ.
     */
    inner class ZLZZStockListViewHolder(view: View) : RecyclerView.ViewHolder(view), QuoteListener {

        private val binding = ItemXuanguZlzzStockListContentBinding.bind(view)
        var strategyStock: StrategyStock? = null
            private set

        init {
            itemView.setDebouncedClickListener {
                if (itemClickListener != null && strategyStock != null) {
                    itemClickListener!!.invoke(strategyStock!!)
                }
            }
        }

        private fun updateQuote(stock: Stock) {
            binding.tvStockUpDown.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStockUpDown.setTextColor(StockFormatter.getLastDiffColor(itemView.context, stock))
            binding.tvLatestPrice.text = StockFormatter.formatLastPriceDefault(stock)
            val pricePercent = strategyStock?.inPrice ?: 0.0
            // Change in percent since the price at which the stock was selected
            val totalUpDown: Double = if (pricePercent != 0.0) {
                (StockPriceUtils.getLastPrice(stock) - pricePercent) / pricePercent * 100
            } else {
                0.0
            }
            binding.tvStockTotalUpDown.text = "${BigDecimal(totalUpDown.toString()).setScale(2, RoundingMode.HALF_UP)}%"
            binding.tvStockTotalUpDown.setTextColor(
                when {
                    totalUpDown > 0.0 -> ContextCompat.getColor(itemView.context, R.color.price_red)
                    totalUpDown < 0.0 -> ContextCompat.getColor(itemView.context, R.color.price_green)
                    else -> ContextCompat.getColor(itemView.context, R.color.price_gray)
                },
            )
        }

        fun bindData(data: StrategyStock) {
            strategyStock = data
            // As in the DYJX row, the cached quote gives a recycled row a current price
            // immediately after binding.
            val stock = QuoteManager.getInstance().findStock(data.toStock())
            updateQuote(stock)
            // mainRatio is a fraction; for example, 0.056 shows as "5.60%".
            binding.tvZljzb.text = "${BigDecimal((data.mainRatio * 100).toString()).setScale(2, RoundingMode.HALF_UP)}%"
            binding.tvSelectedPrice.text = BigDecimal(data.inPrice.toString()).setScale(2, RoundingMode.HALF_UP).toString()
            binding.tvTime.text = data.inDate.formatDay()
            binding.tvSyl.text = BigDecimal(data.pe.toString()).setScale(2, RoundingMode.HALF_UP).toString()
            binding.tvZsz.text = StockFormatter.formatAmountWithDigits(data.totalMv * 10000, 2)
            binding.industryName.text = data.industry
            binding.tvYszzl.text = "${BigDecimal((data.revenueChg * 100).toString()).setScale(2, RoundingMode.HALF_UP)}%"
            binding.tvJlrzzl.text = "${BigDecimal((data.profitChg * 100).toString()).setScale(2, RoundingMode.HALF_UP)}%"
        }

        /**
         * This uses the same case-insensitive market-code match as the DYJX row, so both row kinds
         * react to the same pushes.
         */
        override fun wantsStockUpdate(stock: Stock): Boolean {
            return strategyStock?.toStock()?.marketCode.equals(stock.marketCode, true)
        }

        override fun onStockUpdate(stock: Stock) {
            updateQuote(QuoteManager.getInstance().findStock(stock))
        }
    }
}
