/*
 * Lists StockChannelDTOS rows through CDFTViewHolder. Each new holder is registered with registrar
 * and gets two click handlers. Both handlers read the holder's current stockChannel, so a recycled
 * holder reports the stock it was last bound to. onBindViewHolder passes each stock and a flag
 * that is true only for the final row.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.CDFTViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick

/**
 * stocks starts empty, so the list shows no rows before data arrives; registrar is lateinit:
 * onCreateViewHolder throws until it is assigned.
 */
class CDFTAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var stocks: List<XuanGuHomeData.StockChannelDTOS> = mutableListOf()

    var optionalActionListener: ((XuanGuHomeData.StockChannelDTOS) -> Unit)? = null
    var itemClickListener: ((XuanGuHomeData.StockChannelDTOS) -> Unit)? = null


    private lateinit var registrar: QuoteListenerManager

    override fun getItemCount(): Int {
        return stocks.size
    }

    /**
     * getOrNull keeps an out-of-range position from throwing. The bind is skipped in that case,
     * and also when the holder is not a CDFTViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        stocks.getOrNull(position)?.let {
            (holder as? CDFTViewHolder)?.bind(it, position == itemCount - 1)
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = CDFTViewHolder(container.inflateLayout(R.layout.item_xuangu_cdft_stock))
        registrar.addListener(holder)
        // The handlers are attached once per holder, not on each bind. Each does nothing while
        // stockChannel is null or while its listener is unset.
        holder.binding.tvOptionalAction.onClick {
            holder.stockChannel?.let { optionalActionListener?.invoke(it) }
        }
        // A tap on the row and a tap on the optional-action view go to separate listeners, so one
        // can be set without the other.
        holder.itemView.onClick {
            holder.stockChannel?.let { itemClickListener?.invoke(it) }
        }
        return holder
    }
}
