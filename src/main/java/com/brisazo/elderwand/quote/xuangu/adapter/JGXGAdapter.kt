/*
 * Displays stock channel entries through JGXGViewHolder; setItems swaps the whole list and
 * redraws, each new holder is registered with the QuoteListenerManager given to the constructor,
 * and row clicks go to itemClickListener.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.JGXGViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnSafeClickListener

class JGXGAdapter(private var stockUpdateHelper: QuoteListenerManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<XuanGuHomeData.StockChannelDTOS> = mutableListOf()

    var itemClickListener: ((XuanGuHomeData.StockChannelDTOS) -> Unit)? = null

    /**
     * Stores the caller's list as is and rebinds every row through notifyDataSetChanged.
     */
    fun setItems(value: List<XuanGuHomeData.StockChannelDTOS>) {
        this.items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        when (holder) {
            is JGXGViewHolder -> {
                // The flag marks only the final row, e.g. position 2 of 3 items.
                holder.bindData(item, position == itemCount - 1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_xuangu_jgxg_stock)
        return JGXGViewHolder(view).apply {
            // Registration happens once per created holder, not on each bind, since holders are
            // reused across positions.
            stockUpdateHelper.addListener(this)
            itemView.setOnSafeClickListener {
                // Looked up at click time so a rebound holder reports the item it currently shows;
                // null skips the callback.
                val item = this.stockChannel
                if (item != null) {
                    itemClickListener?.invoke(item)
                }
            }
        }
    }
}
