/*
 * Backs the flexbox list of stock names inside a suggestion group. Assigning stocks redraws every
 * row, each row shows a stock name, and a tap passes that row's stock to itemClick. Click handlers
 * are set once per holder and read the holder's current stock at tap time. As a result, recycled
 * rows report the stock that was last bound to them.
 */
package com.belromex.simulated.trading.search.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.belromex.simulated.trading.R
import com.brisazo.elderwand.httpprovider.data.SearchData

/**
 * @description: 模拟交易联想词列表适配器
 */
class SuggestStockAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var stocks: List<SearchData.AStock> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var itemClick: ((SearchData.AStock) -> Unit)? = null

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull leaves the row unbound if position is past the end of the list.
        val stock: SearchData.AStock? = stocks.getOrNull(position)
        stock?.let {
            (holder as SuggestStockItemViewHolder).bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_simulated_suggest_stock)
        val holder = SuggestStockItemViewHolder(view)
        holder.binding.textView.onClick {
            holder.stock?.let {
                itemClick?.invoke(it)
            }
        }

        return holder
    }
}
