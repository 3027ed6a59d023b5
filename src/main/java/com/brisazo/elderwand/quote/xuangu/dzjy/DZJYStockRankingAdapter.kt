/*
 * Adapter for the ranking stock list, also used as an ItemDelegate that supplies the fixed-column
 * rows. Both kinds of row bind the same data list by position. The fixed rows are built with
 * pageTitle, and the scrolling rows are built with columnXWidths.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.xuangu.dzjy.viewholder.DZJYFixedItemViewHolder
import com.brisazo.elderwand.quote.xuangu.dzjy.viewholder.DZJYStockListViewHolder
import com.brisazo.roboadvisor.widget.ColumnWidthData
import com.brisazo.vision.ktx.inflateLayout
import android.view.ViewGroup

class DZJYStockRankingAdapter(
    stockUpdateHelper: QuoteListenerManager,
    private val columnXWidths: Array<ColumnWidthData>,
    private val pageTitle: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * Only this adapter replaces the list, through setStocks. appendStocks adds to it.
     */
    var data: MutableList<DZJYRankingData.StockData> = mutableListOf()
        private set

    fun appendStocks(data: List<DZJYRankingData.StockData>) {
        // The old size is read before adding, so the inserted range starts there. For example, 10
        // rows plus 5 new ones gives an insert at 10, count 5.
        val startIndex = itemCount
        this.data.addAll(data)
        notifyItemRangeInserted(startIndex, data.size)
    }

    /**
     * Marks every row as changed, with a payload, for an in-place rebind.
     */
    fun refreshPayloads() {
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    fun setStocks(value: MutableList<DZJYRankingData.StockData>) {
        // The caller's list becomes the adapter's list as is, so later appends also change the
        // caller's list.
        this.data = value
        notifyDataSetChanged()
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull skips binding when the position is beyond the list.
        val data = data.getOrNull(position)
        if (data != null) {
            (holder as DZJYFixedItemViewHolder).bindData(data)
        }
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DZJYFixedItemViewHolder.create(parent, pageTitle)
    }

    override fun getItemType(position: Int): Int {
        // The fixed column uses the same view type as the main list.
        return this.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = data.getOrNull(position)
        if (data != null) {
            (holder as DZJYStockListViewHolder).bindData(data)
        }
    }

    /**
     * viewType is ignored, so every row uses the same layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = parent.inflateLayout(R.layout.item_xuangu_dzjy_stock_list_content)
        return DZJYStockListViewHolder(contentView, columnXWidths)
    }

}
