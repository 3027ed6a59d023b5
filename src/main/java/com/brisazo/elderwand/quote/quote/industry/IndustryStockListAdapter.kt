/*
 * Shows stocks in a RecyclerView, one row each with name, code, price, change percent and a KC
 * label. Assigning stocks redraws every row. refreshVisibleItems redraws only the rows on screen
 * plus a margin, using the RecyclerView held between attach and detach. Each row displays the
 * quote data QuoteManager finds for its stock and reports the bound stock on a throttled click.
 */
package com.brisazo.elderwand.quote.quote.industry

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import kotlinx.android.extensions.LayoutContainer

internal class IndustryStockListAdapter : RecyclerView.Adapter<ViewHolder>() {

    var stocks: List<Stock> = ArrayList()
        set(stocks) {
            field = stocks
            notifyDataSetChanged()
        }

    private var recyclerView: RecyclerView? = null
    var onItemClickListener: ((Stock?) -> Unit)? = null

    /**
     * Adds up to two rows on each side of the visible range, clamped to the list ends. With 20
     * items and rows 0 to 19 visible, start stays 0 and end stays 19. Does nothing while detached,
     * and the cast fails if the layout manager is not a LinearLayoutManager.
     */
    fun refreshVisibleItems() {
        recyclerView?.run {
            val layoutManager = layoutManager as LinearLayoutManager
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            val start = if (first > 0) {
                Math.max(0, first - 2)
            } else {
                first
            }
            val end = if (last < itemCount - 1) {
                Math.min(itemCount - 1, last + 2)
            } else {
                last
            }
            // The second argument is the item count, so from start 3 and end 12 the
            // change covers 10 rows starting at 3.
            notifyItemRangeChanged(start, end - start + 1, "payload")
        }
    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Only PlateViewHolder rows are bound, and onCreateViewHolder creates no other kind.
     */
    override fun onBindViewHolder(viewholder: ViewHolder, position: Int) {
        (viewholder as? PlateViewHolder)?.bindStock(stocks[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = parent.inflateLayout(R.layout.item_quote_list)
        val viewHolder = PlateViewHolder(v)
        // The listener reads stock at click time, so a recycled holder reports the stock it is
        // currently bound to.
        viewHolder.itemView.throttleClick(1000) {
            onItemClickListener?.invoke(viewHolder.stock)
        }
        return viewHolder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    class PlateViewHolder(override val containerView: View) : ViewHolder(containerView), LayoutContainer {

        var stock: Stock? = null
            private set

        fun bindStock(stock: Stock) {
            this.stock = stock
            // This shadowing val is the QuoteManager lookup used for display. The stock property
            // keeps the argument, and that argument is what clicks report.
            val stock = QuoteManager.getInstance().findStock(stock)
            itemView.findViewById<TextView>(R.id.tv_stock_name).setText(stock.name)
            itemView.findViewById<TextView>(R.id.tv_stock_id).setText(stock.getDisplayCode())
            itemView.findViewById<TextView>(R.id.tv_lastest_quoted_price).setText(StockFormatter.formatLastPriceDefault(stock))
            itemView.findViewById<TextView>(R.id.tv_quoted_price_change).setText(StockFormatter.formatChangePercentDefault(stock))
            itemView.findViewById<TextView>(R.id.tv_quoted_price_change).setTextColor(StockFormatter.getLastDiffColor(itemView.findViewById<TextView>(R.id.tv_quoted_price_change).getContext(), stock))
            bindKcLabel(itemView.findViewById<ImageView>(R.id.iv), stock)
        }

        private fun bindKcLabel(view: ImageView, stock: Stock) {
            // The label is hidden for other stocks so that a recycled row does not keep it.
            if (stock.isKCStock()) {
                view.show()
                view.setImageResource(R.mipmap.ggt_item_label_kc)
            } else {
                view.hide()
            }
        }
    }

}
