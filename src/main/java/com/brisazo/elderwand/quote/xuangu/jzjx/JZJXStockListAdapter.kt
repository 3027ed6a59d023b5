/*
 * Feeds a RecyclerView with JZJX stocks and, through ItemDelegate, a parallel set of fixed view
 * holders built from the same list and positions. Content rows show the roc and roe figures and a
 * watchlist button, while fixed rows show code, name and a market label. Both holder kinds keep
 * the bound stock, and the click listeners set at creation read it at click time, passing it to
 * optionalActionListener or itemClickListener. setItems swaps the list and redraws everything, and
 * notifyPayloadChanged rebinds all rows, which refreshes the watchlist state.
 */
package com.brisazo.elderwand.quote.xuangu.jzjx

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.JZJXStock
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguFixedStockContentBinding
import com.brisazo.elderwand.quote.databinding.ItemXuanguJzjxStockListContentBinding
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.ktx.show

class JZJXStockListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list as given: setItems does not copy it, and getData returns the same
     * reference.
     */
    private var items: List<JZJXStock> = ArrayList()
    var optionalActionListener: ((stock: JZJXStock) -> Unit)? = null
    var itemClickListener: ((stock: JZJXStock) -> Unit)? = null

    fun setItems(value: List<JZJXStock>) {
        items = value
        notifyDataSetChanged()
    }

    fun getData(): List<JZJXStock> {
        return items
    }

    fun notifyPayloadChanged() {
        // No payload-aware onBindViewHolder is overridden, so RecyclerView's default routes these
        // back to the full bind, which recomputes every row's watchlist state.
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = JZJXContentViewHolder(parent.inflateLayout(R.layout.item_xuangu_jzjx_stock_list_content)).also {
        // Set once per holder; because it reads it.stock at click time, a recycled holder reports
        // its current stock, and clicks before the first bind do nothing.
        it.binding.tvOptionalAction.setOnThrottleClickListener { _ ->
            it.stock?.run {
                optionalActionListener?.invoke(this)
            }
        }
        it.itemView.setOnThrottleClickListener { _ ->
            it.stock?.run {
                itemClickListener?.invoke(this)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is JZJXContentViewHolder -> items.getOrNull(position)?.let {
                holder.bindStock(it)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = JZJXFixedItemViewHolder(parent.inflateLayout(R.layout.item_xuangu_fixed_stock_content)).also {
        it.itemView.setOnThrottleClickListener { _ ->
            it.stock?.run {
                itemClickListener?.invoke(this)
            }
        }
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is JZJXFixedItemViewHolder -> items.getOrNull(position)?.let {
                holder.bindStock(it)
            }
        }
    }

    /**
     * Only one row type exists, so both type methods return 0.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemType(position: Int): Int {
        return 0
    }

    class JZJXContentViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        val binding = ItemXuanguJzjxStockListContentBinding.bind(containerView)
        var stock: JZJXStock? = null
            private set

        fun bindStock(data: JZJXStock) {
            this.stock = data
            binding.tvStockSlv.text = StockFormatter.formatSignedPrice(data.roc, false, 3, false)
            binding.tvStockRoe1.text = StockFormatter.formatSignedPrice(data.roe1, false, 2, false)
            binding.tvStockRoe2.text = StockFormatter.formatSignedPrice(data.roe2, false, 2, false)
            binding.tvStockRoe3.text = StockFormatter.formatSignedPrice(data.roe3, false, 2, false)
            // Watchlist membership is checked on each bind by converting the row to a stock, so a
            // rebind reflects adds made elsewhere.
            val added = StockWatchlist.containsStock(StockConverter.toStock(data))
            binding.tvOptionalAction.isSelected = added
            binding.tvOptionalAction.text = if(added) "已添加" else "+自选"
        }
    }

    class JZJXFixedItemViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val binding = ItemXuanguFixedStockContentBinding.bind(containerView)
        var stock: JZJXStock? = null
            private set

        fun bindStock(data: JZJXStock) {
            this.stock = data
            StockConverter.toStock(data).let {
                binding.tvStockCode.text = it.code
                binding.tvStockName.text = it.name
                // The else branch is needed because holders are recycled: a label shown for one
                // stock would otherwise stay visible for the next.
                if (it.isKCStock) {
                    binding.ivStockLabel.show()
                    binding.ivStockLabel.setImageResource(StockListUtils.getMarketLabelRes(it))
                } else {
                    binding.ivStockLabel.hide()
                }
            }
        }
    }
}
