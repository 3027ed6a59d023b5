/*
 * Lists stock channel items as LHBViewHolder rows, each told whether it is the last row. setStocks
 * replaces the list and rebinds every row. A tapped row reports the item it currently shows
 * through onItemClickListener.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.LHBViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDelayClickListener

class LHBAdapter(stockUpdateHelper: QuoteListenerManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: ((item: XuanGuHomeData.StockChannelDTOS) -> Unit)? = null
    private var stocks: List<XuanGuHomeData.StockChannelDTOS> = mutableListOf()

    fun setStocks(models: List<XuanGuHomeData.StockChannelDTOS>) {
        this.stocks = models
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = stocks.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        stocks.getOrNull(position)?.let { item ->
            if (holder is LHBViewHolder) {
                // With five stocks only position 4 gets true; setStocks rebinds every row, so a
                // row that was last loses the flag when the list grows.
                val isLast = position == itemCount - 1
                holder.bindData(item, isLast)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LHBViewHolder(parent.inflateLayout(R.layout.item_xuangu_lhb_stock)).apply {
            itemView.setDelayClickListener {
                // The item and the listener are read at tap time; a null item means no callback.
                getChannelStock()?.run { onItemClickListener?.invoke(this) }
            }
        }
    }
}
