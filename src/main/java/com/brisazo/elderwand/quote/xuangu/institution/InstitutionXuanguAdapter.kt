/*
 * Holds one list of stocks and shows each entry through either a content row or a fixed row, both
 * indexed by the same position. Rows send their taps to the listener. setStocks replaces the list
 * and appendStocks adds a page at the end. refreshPayload rebinds every row in place without
 * changing the list.
 */
package com.brisazo.elderwand.quote.xuangu.institution

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottleClickListener
import kotlinx.android.synthetic.main.item_institution_xuangu_list_content.*

class InstitutionXuanguAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {

    private val stocks = mutableListOf<JIGouStock>()

    var listener: InstitutionStockListener? = null

    // Click handlers are set once per holder and read its stock at click time, so a recycled
    // holder reports the stock it is bound to now, not the one it had when created.
    private fun initContentHolder(holder: InstitutionContentViewHolder) {
        with(holder) {
            itemView.setThrottleClickListener(1000L) {
                listener?.onStockClick(stock)
            }

            tv_action?.setThrottleClickListener {
                listener?.onAddToWatchlist(stock)
            }
        }
    }

    fun hasStocks(): Boolean {
        return stocks.isNotEmpty()
    }

    fun setStocks(data: List<JIGouStock>) {
        stocks.clear()
        stocks.addAll(data)
        notifyDataSetChanged()
    }

    fun appendStocks(data: List<JIGouStock>) {
        // An empty page changes nothing, so no zero-length insert is announced.
        if (data.isEmpty()) return

        // Example: with 20 rows, a page of 10 inserts positions 20 to 29 only.
        val start = stocks.size
        stocks.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    fun refreshPayload() {
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = InstitutionContentViewHolder(parent.inflateLayout(R.layout.item_institution_xuangu_list_content))
        initContentHolder(holder)
        return holder
    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is InstitutionContentViewHolder -> holder.bind(stocks[position])
        }
    }

    // Every position reports type 0, so createFixedViewHolder always inflates the one fixed
    // layout.
    override fun getItemType(realPosition: Int): Int {
        return 0
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            else -> parent.inflateLayout(R.layout.item_institution_xuangu_fixed_content)
        }
        val holder = InstitutionFixedViewHolder(view)
        holder.itemView.setThrottleClickListener(1000L) {
            listener?.onStockClick(holder.stock)
        }
        return holder
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, realPosition: Int) {
        when (holder) {
            is InstitutionFixedViewHolder -> holder.bind(stocks[realPosition], realPosition)
        }
    }
}
