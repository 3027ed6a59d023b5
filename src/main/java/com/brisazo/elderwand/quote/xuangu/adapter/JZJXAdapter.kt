/*
 * Displays stock channel entries through JZJXViewHolder with two click targets per row: the
 * tvOptionalAction view reports to actionClickListener and the row view reports to
 * itemClickListener.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.JZJXViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnSafeClickListener

class JZJXAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<XuanGuHomeData.StockChannelDTOS> = mutableListOf()

    var itemClickListener: ((XuanGuHomeData.StockChannelDTOS) -> Unit)? = null
        private set
    var actionClickListener: ((XuanGuHomeData.StockChannelDTOS) -> Unit)? = null
        private set

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions past the end of the list bind nothing rather than throwing.
        val item = items.getOrNull(position) ?: return
        when (holder) {
            is JZJXViewHolder -> {
                // The second argument is true only for the last row, e.g. position 9 of 10 items.
                holder.bind(item, position == itemCount - 1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_xuangu_jzjx_stock)
        return JZJXViewHolder(view).apply {
            // Both listeners read stockData when the click fires because the holder is rebound to
            // other rows after creation; a null stockData skips that callback.
            binding.tvOptionalAction.setOnSafeClickListener {
                val item = this.stockData
                if (item != null) {
                    actionClickListener?.invoke(item)
                }
            }
            // Set on the row root, so taps that land outside tvOptionalAction reach
            // itemClickListener.
            itemView.setOnSafeClickListener {
                val item = this.stockData
                if (item != null) {
                    itemClickListener?.invoke(item)
                }
            }
        }
    }
}
