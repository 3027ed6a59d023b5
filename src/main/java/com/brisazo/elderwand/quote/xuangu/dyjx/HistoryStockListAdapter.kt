/*
 * Feeds two parallel row sets from one items list: scrolling content rows built by the
 * RecyclerView.Adapter methods, and fixed-column rows built through the ItemDelegate methods. Both
 * kinds read items[position], so row N in the fixed column and row N in the content area always
 * show the same entry. setItems replaces the whole list for a fresh load, while appendData adds a
 * page at the end. Both holder types send taps to the one itemClickListener, passing the item they
 * last bound.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyHistoryData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguFixedStockContentBinding
import com.brisazo.elderwand.quote.databinding.ItemXuanguHistoryStockListContentBinding
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.ktx.formatSigned
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.show
import java.math.RoundingMode

class HistoryStockListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * Keeps the list given to setItems itself, not a copy, so appendData adds to that same list.
     */
    private var items: MutableList<StrategyHistoryData> = ArrayList()
    /**
     * Shared by both holder types; while it is null, taps do nothing.
     */
    var itemClickListener: ((StrategyHistoryData) -> Unit)? = null

    fun setItems(value: MutableList<StrategyHistoryData>) {
        items = value
        // A full refresh is used because the new list may differ from the old one at any position.
        notifyDataSetChanged()
    }

    fun appendData(data: List<StrategyHistoryData>) {
        // The old size is read before addAll so the new range starts there; for example, 20 rows
        // plus a page of 20 gives notifyItemRangeInserted(20, 20).
        val start = itemCount
        items.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every content row uses the same layout, so viewType is ignored.
        return HistoryStockListViewHolder(parent.inflateLayout(R.layout.item_xuangu_history_stock_list_content))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type check skips any holder that was not made by onCreateViewHolder.
        if (holder is HistoryStockListViewHolder) {
            holder.bind(items[position])
        }
    }

    /**
     * getItemViewType is not overridden here, so RecyclerView's default makes this 0 for every
     * position.
     */
    override fun getItemType(position: Int): Int = getItemViewType(position)

    // Rows of the fixed column showing the stock code and name
    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HistoryFixedItemViewHolder(parent.inflateLayout(R.layout.item_xuangu_fixed_stock_content))
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the same index as onBindViewHolder, which keeps the fixed column in line with the
        // content rows.
        val historyData = items[position]
        (holder as HistoryFixedItemViewHolder).bind(historyData)
    }


    inner class HistoryStockListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding: ItemXuanguHistoryStockListContentBinding = ItemXuanguHistoryStockListContentBinding.bind(view)

        /**
         * The listener is set once per holder and reads data when the tap happens, so a recycled
         * holder reports the item it shows now.
         */
        init {
            itemView.setThrottledClickListener {
                data?.apply {
                    itemClickListener?.invoke(this)
                }
            }
        }

        /**
         * Stays null until bind runs, and the click handler ignores taps until then.
         */
        private var data: StrategyHistoryData? = null

        fun bind(data: StrategyHistoryData) {
            this.data = data
            // A negative return is shown green, a positive one red and exactly zero gray; for
            // example, -0.0123 gives green.
            val color = if (data.returns < 0.0)
                ContextCompat.getColor(itemView.context, R.color.price_green)
            else if (data.returns > 0.0)
                ContextCompat.getColor(itemView.context, R.color.price_red)
            else ContextCompat.getColor(itemView.context, R.color.price_gray)

            binding.tvZyk.setTextColor(color)
            // returns is a fraction, so 0.0523 becomes 5.23 before formatSigned(2) and the "%"
            // suffix are added.
            binding.tvZyk.text = (data.returns * 100).formatSigned(2) + "%"
            // Kotlin's toBigDecimal goes through the Double's string form, so 12.345 rounds
            // HALF_UP to "12.35" and 10.0 prints as "10.00".
            binding.tvRxj.text = data.inPrice.toBigDecimal().setScale(2, RoundingMode.HALF_UP).toString()
            binding.tvCcj.text = data.outPrice.toBigDecimal().setScale(2, RoundingMode.HALF_UP).toString()
            binding.tvRxsj.text = data.inDate
        }
    }

    inner class HistoryFixedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var data: StrategyHistoryData? = null

        private val binding = ItemXuanguFixedStockContentBinding.bind(view)

        init {
            itemView.setThrottledClickListener {
                data?.apply {
                    itemClickListener?.invoke(this)
                }
            }
        }

        fun bind(data: StrategyHistoryData) {
            this.data = data
            val stock = StockConverter.toStock(data)
            binding.tvStockCode.text = stock.code
            binding.tvStockName.text = stock.name
            // The else branch must hide the label, because a recycled holder may still show the
            // label of an earlier stock.
            if (stock.isKCStock()) {
                binding.ivStockLabel.show()
                binding.ivStockLabel.setImageResource(StockListUtils.getMarketLabelRes(stock))
            } else {
                binding.ivStockLabel.hide()
            }
        }
    }
}
