/*
 * Shows a list of stocks in a RecyclerView with two kinds of rows. A fixed row holds the name and
 * is built through ItemDelegate's createFixedViewHolder and bindFixedViewHolder. A content row
 * holds the quote figures and is built through the standard adapter calls. Both holders take their
 * Stock from stocks by position, remember it, and draw from the stock QuoteManager.findStock
 * returns for it. Every holder is registered with the QuoteListenerManager when created, so pushed
 * updates redraw it directly, but only when the update's marketCode matches its bound stock.
 * Clicks pass the holder's current stock to itemClickListener.
 */
package com.brisazo.elderwand.quote.quote.quotelist.plate

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteListenerManager.QuoteListener
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemPlateListContentBinding
import com.brisazo.elderwand.quote.databinding.ItemPlateListFixedContentBinding
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnClickListenerWithDelay

class PlateListAdapter(private val updateHelper: QuoteListenerManager, pageTitle: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * Assigning a new list redraws every row, while changes made to the list in place get no
     * notification from this setter.
     */
    var stocks: MutableList<Stock> =
        mutableListOf<Stock>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Receives the holder's bound stock at click time, which is null if that holder was never
     * bound.
     */
    var itemClickListener: ((Stock?) -> Unit)? = null

    override fun createFixedViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val vh = PlateFixedItemViewHolder(parent.inflateLayout(R.layout.item_plate_list_fixed_content))
        // Registration happens once per holder, at creation, and not on each bind, so
        // wantsStockUpdate follows whichever stock was bound last.
        updateHelper.addListener(vh)
        vh.itemView.setOnClickListenerWithDelay {
            // getStock() is read when the click fires, so the click reports the stock bound at
            // that moment, not at creation.
            itemClickListener?.invoke(vh.getStock())
        }
        return vh
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull leaves the holder unchanged for a position outside the list, and the safe cast
        // skips holders of the other type.
        stocks.getOrNull(position)?.let {
            (holder as? PlateFixedItemViewHolder)?.bindStock(it)
        }
    }

    override fun getItemType(position: Int): Int {
        // getItemViewType is not overridden here, so every position reports the adapter's default
        // type.
        return getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
        stocks.getOrNull(position)?.let {
            (viewholder as? PlateContentViewHolder)?.bindStock(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = PlateContentViewHolder(parent.inflateLayout(R.layout.item_plate_list_content))
        updateHelper.addListener(vh)
        vh.itemView.setOnClickListenerWithDelay {
            itemClickListener?.invoke(vh.getStock())
        }
        return vh
    }

    class PlateFixedItemViewHolder(view: View) : RecyclerView.ViewHolder(view), QuoteListener {
        private val binding = ItemPlateListFixedContentBinding.bind(view)

        private var stock: Stock? = null

        fun bindStock(stock: Stock) {
            this.stock = stock
            // The name is read from the stock QuoteManager returns, not from the passed instance.
            binding.tvStockName.text = QuoteManager.getInstance().findStock(stock).name
        }

        fun getStock(): Stock? = stock

        /**
         * Matches on marketCode ignoring case, so a holder bound to "sh1" accepts an update for
         * "SH1". An unbound holder accepts nothing.
         */
        override fun wantsStockUpdate(stock: Stock): Boolean = this.stock?.let { it.marketCode.equals(stock.marketCode, true) } ?: false

        override fun onStockUpdate(stock: Stock) {
            // Looks up the update's stock rather than the bound field; wantsStockUpdate has
            // already matched them by marketCode.
            binding.tvStockName.text = QuoteManager.getInstance().findStock(stock).name
        }
    }

    class PlateContentViewHolder(view: View) : RecyclerView.ViewHolder(view), QuoteListener {
        private val binding = ItemPlateListContentBinding.bind(view)
        private var stock: Stock? = null

        fun bindStock(stock: Stock) {
            this.stock = stock
            bindQuote(QuoteManager.getInstance().findStock(stock))
        }

        fun getStock(): Stock? = stock

        /**
         * run makes dynaQuotation readable as a member of the looked-up stock.
         */
        private fun bindQuote(stock: Stock) {
            stock.run {
                // 涨跌幅
                binding.tvStockUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
                binding.tvStockUpDownPercent.setTextColor(StockFormatter.getLastDiffColor(binding.tvStockUpDownPercent.context, stock))
                bindFundFlow(stock)
                bindIndex(stock)
                binding.tvStockLb.text = StockFormatter.formatRatio(stock)
                // 总成交额
                binding.tvStockZcje.text = StockFormatter.formatAmountDefault(stock)
                // Joins the two formatted values with a slash, giving "12/5" when they format as
                // 12 and 5.
                binding.tvStockZdb.text = "${StockFormatter.formatZValue(stock)}/${StockFormatter.formatDValue(stock)}"
                // 龙头个股
                binding.tvStockLzg.text = dynaQuotation?.sectorSort?.plateMaxUpInstruName ?: "--"
            }
        }


        private fun bindFundFlow(stock: Stock) {
            stock.run {
                // fd is null when fundFlow is absent or its flowMainNetIn is null.
                val fd = fundFlow?.let {
                    it.flowMainNetIn
                }
                if (fd == null) {
                    binding.tvStockJlr.text = "--"
                    // Missing flow shows "--" in the colour chosen for zero.
                    binding.tvStockJlr.setTextColor(StockFormatter.getColorByValue(binding.tvStockJlr.context, 0f))
                } else {
                    binding.tvStockJlr.text = StockFormatter.formatAmount(fd)
                    binding.tvStockJlr.setTextColor(StockFormatter.getColorByValue(binding.tvStockJlr.context, fd.toFloat()))
                }
            }
        }

        // 三分钟涨跌幅
        private fun bindIndex(stock: Stock) {
            binding.tvStockZs.text = StockFormatter.format3MinUpdownDefault(stock)
            binding.tvStockZs.setTextColor(StockFormatter.get3MinUpdownColor(binding.tvStockZs.context, stock))
        }


        override fun wantsStockUpdate(stock: Stock): Boolean = this.stock?.let { it.marketCode.equals(stock.marketCode, true) } ?: false

        override fun onStockUpdate(stock: Stock) {
            // Redraws every quote field from the fresh lookup and leaves the bound stock
            // unchanged.
            bindQuote(QuoteManager.getInstance().findStock(stock))
        }

    }

}
