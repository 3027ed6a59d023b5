/*
 * Feeds a list of DepartDetailStock to two kinds of holders. The ItemDelegate methods build and
 * bind the fixed name/code cell, and the standard RecyclerView callbacks build and bind the
 * scrollable data row. Both read the same position in items, and either one reports taps through
 * onItemClick.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.salesDetail

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.elderwand.httpprovider.data.xuangu.DepartDetailStock
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onDebounceClick

class SalesDepartDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {

    private val items = mutableListOf<DepartDetailStock>()

    var onItemClick: ((item: DepartDetailStock) -> Unit)? = null

    /**
     * Replaces the whole list and redraws everything. The elements are copied into items, so later
     * changes to the caller's list are not seen.
     */
    fun setItems(datas: List<DepartDetailStock>) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Every row has the same type.
     */
    override fun getItemType(position: Int) = 0

    override fun getItemCount() = items.size

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DepartDetailStockFixedHolder -> {
                holder.bind(items[position])
            }
        }
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int) = parent.run {
        val holder = DepartDetailStockFixedHolder(inflateLayout(R.layout.item_sales_depart_detail_fixed_content))
        // The listener is given a 1000 ms debounce interval. It reads holder.stock at tap time, so
        // a recycled holder reports its current stock, and a tap before the first bind does
        // nothing.
        holder.itemView.onDebounceClick(1000L) {
            holder.stock?.let {
                onItemClick?.invoke(it)
            }
        }
        holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = parent.run {
        val holder = DepartDetailStockContentHolder(inflateLayout(R.layout.item_sales_depart_detail_list_content))
        holder.itemView.onDebounceClick(1000L) {
            holder.stock?.let {
                onItemClick?.invoke(it)
            }
        }
        holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DepartDetailStockContentHolder -> {
                holder.bind(items[position])
            }
        }
    }
}
