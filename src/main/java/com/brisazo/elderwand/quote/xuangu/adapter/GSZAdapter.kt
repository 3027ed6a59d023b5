/*
 * Displays stock channel entries in a RecyclerView through GSZViewHolder, tells each holder
 * whether it is the last row, and forwards row clicks to itemClickListener.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.GSZViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnSafeClickListener

class GSZAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<XuanGuHomeData.StockChannelDTOS> = mutableListOf()

    var itemClickListener: ((XuanGuHomeData.StockChannelDTOS) -> Unit)? = null
        private set

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position outside the list leaves the holder unbound instead of throwing.
        val item = items.getOrNull(position) ?: return
        when (holder) {
            is GSZViewHolder -> {
                // The flag is true only for the final row: with 5 items, only position 4 gets
                // true.
                holder.bindStock(item, position == itemCount - 1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_xuangu_gsz_stock)
        return GSZViewHolder(view).apply {
            // The item is read when the click fires because RecyclerView rebinds one holder to
            // many positions; a null stockChannel means no callback.
            itemView.setOnSafeClickListener {
                val item = this.stockChannel
                if (item != null) {
                    itemClickListener?.invoke(item)
                }
            }
        }
    }
}
