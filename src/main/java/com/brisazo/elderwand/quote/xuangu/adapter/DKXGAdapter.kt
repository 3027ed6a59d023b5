/*
 * Lists StockChannelDTOS rows through DKXGViewHolder. Each new holder is registered with
 * registrar, and its optional-action button and row tap are wired to listeners. The listeners
 * receive the stock the holder is currently bound to. onBindViewHolder hands each stock a flag
 * marking the final row.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.DKXGViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick

class DKXGAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var stocks: List<XuanGuHomeData.StockChannelDTOS>

    var optionalActionListener: ((XuanGuHomeData.StockChannelDTOS) -> Unit)? = null
    var itemClickListener: ((XuanGuHomeData.StockChannelDTOS) -> Unit)? = null

    private lateinit var registrar: QuoteListenerManager

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An out-of-range position or a holder of another type skips the bind instead of throwing.
        stocks.getOrNull(position)?.let {
            (holder as? DKXGViewHolder)?.bind(it, position == itemCount - 1)
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = DKXGViewHolder(container.inflateLayout(R.layout.item_xuangu_dkxg_stock))
        registrar.addListener(holder)
        // The button is looked up once per holder through containerView. Its handler reads
        // stockChannelData when tapped, so it follows whatever stock the holder was last bound to.
        holder.containerView.findViewById<TextView>(R.id.tv_optional_action).onClick {
            holder.stockChannelData?.let { optionalActionListener?.invoke(it) }
        }
        // A row tap and the action button are separate callbacks; each does nothing until a stock
        // is bound and its listener is set.
        holder.itemView.onClick {
            holder.stockChannelData?.let { itemClickListener?.invoke(it) }
        }
        return holder
    }
}
