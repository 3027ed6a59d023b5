/*
 * Shows a stock's trend rows in a RecyclerView with a fixed column, using the same ItemDelegate
 * pattern: scrolling cells and fixed cells bind the same trends entry by position. setTrends
 * replaces the list and refreshes everything.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStockTrend
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.xuangu.dzjy.viewholder.DZJYStockDetailFixedItemViewHolder
import com.brisazo.elderwand.quote.xuangu.dzjy.viewholder.DZJYStockDetailListViewHolder

class DZJYStockDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setTrends is called.
     */
    private var trends: List<DZJYStockTrend> = emptyList()

    fun setTrends(value: List<DZJYStockTrend>) {
        this.trends = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DZJYStockDetailListViewHolder.create(parent)
    }

    override fun getItemCount(): Int {

        return trends.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // getOrNull means a stale position binds nothing instead of throwing.
        trends.getOrNull(position)?.let {
            (holder as DZJYStockDetailListViewHolder).bindData(it)
        }
    }

    // Binds the fixed (non-scrolling) column of the row
    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds only for holders made by createFixedViewHolder.
        trends.getOrNull(position)?.let {
            (holder as DZJYStockDetailFixedItemViewHolder).bindData(it)
        }
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DZJYStockDetailFixedItemViewHolder.create(parent)
    }

    /**
     * With getItemViewType not overridden, this is always 0.
     */
    override fun getItemType(position: Int): Int {
        return getItemViewType(position)
    }
}
