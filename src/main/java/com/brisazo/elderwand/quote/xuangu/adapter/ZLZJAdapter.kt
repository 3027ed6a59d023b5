/*
 * A RecyclerView adapter that shows stock channel items with the item_xuangu_zlzj_stock layout.
 * Each view holder is registered with the QuoteListenerManager once, when it is created, and its
 * two click handlers are attached at that time too. Stock taps go to stockClickListener and row
 * taps go to channelClickListener. Both callbacks may be null, and then taps do nothing. When
 * bound, each holder gets its position shifted by positionOffset.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.ZLZJViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onSingleClick

class ZLZJAdapter(
        private var stockUpdateHelper: QuoteListenerManager,
        private val positionOffset: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var stockClickListener: ((Stock) -> Unit)? = null

    var channelClickListener: ((XuanGuHomeData.StockChannelDTOS) -> Unit)? = null

    /**
     * Only assigning a new list triggers notifyDataSetChanged and a full redraw. Changing the
     * current list in place updates nothing on screen.
     */
    var items: List<XuanGuHomeData.StockChannelDTOS> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end of items is skipped, and so is a holder that is not a
        // ZLZJViewHolder. With positionOffset 3, adapter position 0 is bound as 3.
        items.getOrNull(position)?.let { item ->
            (holder as? ZLZJViewHolder)?.bind(item, positionOffset + position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_xuangu_zlzj_stock)
        val holder = ZLZJViewHolder(view)
        // Registration happens once per created holder, not on every bind, so a recycled holder is
        // not added again.
        stockUpdateHelper.addListener(holder)
        // The Stock comes from the block view's tag. A tag that is missing or not a Stock is
        // ignored.
        holder.binding.vLzgBlock.onSingleClick {
            val stock = it.tag as? Stock ?: return@onSingleClick
            stockClickListener?.invoke(stock)
        }
        // stockData is read when the tap happens, so the callback gets whatever item the holder
        // was last bound to.
        holder.itemView.onSingleClick {
            val stockInfo = holder.stockData ?: return@onSingleClick
            channelClickListener?.invoke(stockInfo)
        }
        return holder
    }

}
