/*
 * Feeds a RecyclerView a flat list of plate header rows and stock rows, each a HotItem whose type
 * code picks its view holder. setData stores the list and records the position of every PlateItem
 * in headers. findHeader and findHeaderPosition search those positions to map a row to its
 * section. The ItemDelegate overrides build and bind separate fixed holders for the same rows.
 * Both click listeners are read only when a click happens, so they can be set or replaced after
 * holders exist.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.hot

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.xuangu.lhb.LHBStockRankingAdapter
import com.brisazo.elderwand.quote.xuangu.lhb.viewholder.LHBOptionalFixedItemViewHolder
import com.brisazo.vision.ktx.clickWithDelay
import com.brisazo.vision.ktx.inflateLayout

class LHBHotItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * Replaced as a whole by setData and never changed in place, so the positions stored in
     * headers stay valid until the next setData.
     */
    private var items = listOf<HotItem<*>>()

    /**
     * Maps list position to header row. mutableMapOf keeps insertion order, and collectHeaders
     * inserts positions in ascending order, so the keys iterate from smallest to largest.
     */
    private val headers = mutableMapOf<Int, PlateItem>()

    var iconClickListener: ((LHBStock) -> Unit)? = null

    var itemClickListener:((LHBStock)->Unit)? = null

    fun getData() = items

    fun getItem(position: Int) = items.getOrNull(position)

    /**根据item的位置寻找最近的top*/
    fun findHeaderPosition(position: Int): Int {
        // Relies on the ascending key order to return the first header at or after position. With
        // headers at 0 and 5: position 3 gives 5, position 5 gives 5, and position 7 gives -1
        // because no later header exists.
        for (key in headers.keys) {
            if (position <= key) {
                return key
            }
        }
        return -1
    }

    /**根据item的位置寻找其所属的header*/
    fun findHeader(position: Int): PlateItem? {
        if (headers.isEmpty()) return null
        // Sorted descending so the first key not above position is the nearest header at or before
        // it. With headers at 0 and 5: position 3 gives the header at 0, and position 7 gives the
        // header at 5.
        val keys = headers.keys.sortedDescending()
        keys.forEach {
            if (position >= it) {
                return headers[it]
            }
        }
        // Reached only when position lies before the first header.
        return null
    }

    fun refreshAll() {
        // Onlyate the two-argument onBindViewHolder is overridden. RecyclerView's default payload
        // overload forwards to it, so every row is fully rebound even though a payload is passed.
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    fun setData(items: List<HotItem<*>>) {
        this.items = items
        // Headers are rebuilt before the notify call, so any header lookup made during the rebind
        // sees the new positions.
        collectHeaders(items)
        notifyDataSetChanged()
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LHBFixedHeaderViewHolder -> {
                val item = getItem(position)?.data
                if (item is LHBHotPlate.Data) {
                    holder.bindData(item)
                }
            }
            is LHBOptionalFixedItemViewHolder -> {
                val item = getItem(position)?.data
                if (item is LHBStock) {
                    holder.bind(item)
                }
            }
        }
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 means a stock row (StockItem). Any other type gets the plate header holder.
        return if(viewType == 0) {
            val holder = LHBOptionalFixedItemViewHolder.create(parent)
            clickWithDelay(holder.itemView){
                // The holder's current stock is read at click time, so a recycled holder reports
                // the stock it shows now. A holder that was never bound reports nothing.
                holder.lhbStock?.let {
                    itemClickListener?.invoke(it)
                }
            }
            clickWithDelay(holder.binding.ifvOptional){
                holder.lhbStock?.let {
                    iconClickListener?.invoke(it)
                }
            }
            holder
        }else{
            LHBFixedHeaderViewHolder.create(parent)
        }
    }

    override fun getItemType(position: Int): Int {
        // A position outside the list falls back to 0, the stock row type.
        return getItem(position)?.getItemType() ?: 0
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Uses the same codes as HotItem.getItemType: 0 for StockItem and 1 for PlateItem.
        return getItem(position)?.getItemType() ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LHBStockRankingAdapter.LHBContentViewHolder -> {
                // Only content holders whose row carries an LHBStock are bound here. Header
                // holders get no data from this method.
                val lhbStock = getItem(position)?.data
                if (lhbStock is LHBStock) {
                    holder.bindData(lhbStock)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 1 is the PlateItem type. Every other value, including 0, builds a stock content row.
            1 -> {
                return LHBContentHeaderViewHolder.create(parent)
            }
            else -> {
                val itemView = parent.inflateLayout(R.layout.item_xuangu_lhb_stock_list_content)
                val viewHolder = LHBStockRankingAdapter.LHBContentViewHolder(itemView)
                clickWithDelay(viewHolder.itemView){
                    viewHolder.stock?.let {
                        itemClickListener?.invoke(it)
                    }
                }
                viewHolder
            }
        }
    }

    private fun collectHeaders(items: List<HotItem<*>>) {
        // Cleared first so positions from a previous list cannot survive.
        headers.clear()
        for ((index, item) in items.withIndex()) {
            if (item is PlateItem) {
                headers[index] = item
            }
        }
    }

}
