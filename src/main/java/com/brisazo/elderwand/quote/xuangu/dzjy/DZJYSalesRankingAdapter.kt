/*
 * Shows sales ranking rows in a RecyclerView whose rows have both a scrolling part and a fixed
 * (non-scrolling) column, through the ItemDelegate interface. Scrolling cells come from
 * onCreateViewHolder/onBindViewHolder, fixed cells from createFixedViewHolder/bindFixedViewHolder.
 * Both kinds index the same data list, so row N of the fixed column and row N of the scrolling
 * area always show the same record. Assigning data refreshes everything, while addData appends a
 * page and notifies only the inserted range.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.xuangu.dzjy.viewholder.DZJYSalesFixedItemViewHolder
import com.brisazo.elderwand.quote.xuangu.dzjy.viewholder.DZJYSalesListViewHolder
import com.brisazo.roboadvisor.widget.ColumnWidthData
import com.brisazo.vision.ktx.inflateLayout

/**
 * columnXWidths goes to every scrolling holder; pageTitle goes to both holder kinds.
 */
class DZJYSalesRankingAdapter(private val columnXWidths: Array<ColumnWidthData>,
                              private var pageTitle: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * The setter stores the caller's list as is, without copying, so addData later appends into
     * that same list instance.
     */
    var data: MutableList<DZJYRankingData.SalesData> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_xuangu_dzjy_sales_list_content)
        return DZJYSalesListViewHolder(view, pageTitle, columnXWidths)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun addData(data: List<DZJYRankingData.SalesData>) {
        // The old size is read before addAll so the insert starts at the old end; with 20 rows and
        // 20 new ones it notifies positions 20 to 39.
        val count = itemCount
        this.data.addAll(data)
        notifyItemRangeInserted(count, data.size)
    }

    // Binds the fixed (non-scrolling) column of the row
    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull makes an out-of-range position bind nothing. The cast holds only for holders
        // made by createFixedViewHolder.
        data.getOrNull(position)?.let {
            (holder as DZJYSalesFixedItemViewHolder).bindData(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        data.getOrNull(position)?.let {
            (holder as DZJYSalesListViewHolder).bindData(it)
        }
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DZJYSalesFixedItemViewHolder.create(parent, pageTitle)
    }

    /**
     * getItemViewType is not overridden here, so this returns RecyclerView's default type of 0 for
     * every row.
     */
    override fun getItemType(position: Int): Int {
        return getItemViewType(position)
    }
}
