/*
 * Lists StockChannelDTOS rows through CMJZViewHolder, binds each one with a last-row flag, and
 * forwards row taps to itemClickListener. Its holders are not added to any QuoteListenerManager,
 * unlike those of the neighbouring adapters.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.CMJZViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick

/**
 * 选顾-筹码集中
 */
class CMJZAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var stocks: List<XuanGuHomeData.StockChannelDTOS> = mutableListOf()
    var itemClickListener: ((XuanGuHomeData.StockChannelDTOS) -> Unit)? = null

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With a single stock, position 0 is also the last row, so it binds with true.
        stocks.getOrNull(position)?.let {
            (holder as? CMJZViewHolder)?.bind(it, position == itemCount - 1)
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = CMJZViewHolder(container.inflateLayout(R.layout.item_xuangu_cmjz_stock))
        // The handler is set once per holder and reads stockChannelData at tap time. A recycled
        // holder therefore reports its latest stock, and nothing fires before the first bind or
        // without a listener.
        holder.itemView.onClick {
            holder.stockChannelData?.let { itemClickListener?.invoke(it) }
        }
        return holder
    }
}
