/*
 * Shows JGRKStock rows in a RecyclerView and, through ItemDelegate, also builds and binds a
 * fixed-column view holder for the same rows, so both parts read from the one items list. setItems
 * replaces the list and redraws everything, while refreshPrices only marks the current rows as
 * changed. Each scrolling holder is registered with the shared QuoteListenerManager when it is
 * created. Tapping a row in either part opens QotationDetailActivity for that row's stock, taking
 * the Activity from the context of the RecyclerView this adapter is attached to.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.IOptionalStock
import com.brisazo.elderwand.httpprovider.data.xuangu.JGRKStock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnThrottleClickListener

class ZJJGRKStockListAdapter(
    private val updateHelper: QuoteListenerManager, private val pageTitle: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * Both holder kinds read from this list, so every index passed to a bind call must be below
     * items.size.
     */
    private var items: List<JGRKStock> = listOf()
    private var recyclerView: RecyclerView? = null

    fun setItems(value: List<JGRKStock>) {
        items = value
        notifyDataSetChanged()
    }

    fun refreshPrices() {
        // Covers every current row and attaches a payload. With an empty list, itemCount is 0 and
        // the range is empty.
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    override fun getItemType(index: Int): Int {
        // getItemViewType is not overridden here, so the fixed part gets RecyclerView's default
        // type, 0, for every row.
        return getItemViewType(index)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // Only ZLZJFixedItemViewHolder is bound; any other holder type is left unchanged.
        when (holder) {
            is ZLZJStockListAdapter.ZLZJFixedItemViewHolder -> {
                holder.bindData(items[index])
            }
        }
    }

    override fun createFixedViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_xuangu_fixed_stock_content_optional)
        val fixedViewHolder = ZLZJStockListAdapter.ZLZJFixedItemViewHolder(view, pageTitle)
        fixedViewHolder.itemView.setOnThrottleClickListener {
            // optionalStock is read at tap time, so the click follows whatever stock was last
            // bound to this reused holder. A holder with no stock ignores taps.
            fixedViewHolder.optionalStock?.let {
                onStockClick(it, fixedViewHolder.adapterPosition)
            }
        }
        return fixedViewHolder
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        when (holder) {
            is JGRKStockListViewHolder -> {
                holder.bindStock(items[index])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val jgrkStockListViewHolder = JGRKStockListViewHolder(
            parent.inflateLayout(
                R.layout.item_xuangu_jgrk_stock_list_content,
                parent,
                false
            )
        )

        // Registration happens once per created holder, not on each bind.
        updateHelper.addListener(jgrkStockListViewHolder)

        jgrkStockListViewHolder.itemView.setOnThrottleClickListener {
            jgrkStockListViewHolder.getStock()?.let {
                onStockClick(it, jgrkStockListViewHolder.adapterPosition)
            }
        }
        return jgrkStockListViewHolder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    private fun onStockClick(stock: IOptionalStock, position: Int) {
        // The stock is converted first. If the adapter is detached (recyclerView is null) or the
        // context is not an Activity, the tap then does nothing.
        val qStock = StockConverter.convert(stock)
        (this.recyclerView?.context as? Activity)?.let {
            it.startActivity(QotationDetailActivity.createIntent(it, qStock, null))
        }
    }
}
