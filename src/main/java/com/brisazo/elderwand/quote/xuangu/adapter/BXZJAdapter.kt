/*
 * Renders StockNorthDTOS rows. Assigning stocks refreshes the whole list. onCreateViewHolder
 * builds a BXZJViewHolder with pageName and sourceTag and registers it with registrar.
 * onBindViewHolder passes each stock and whether it is the last row.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.BXZJViewHolder
import com.brisazo.vision.ktx.inflateLayout

/**
 * 选顾 - 北向资金
 */
class BXZJAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The setter calls notifyDataSetChanged, so every visible row rebinds with no diffing;
     * replacing the list is how rows get updated.
     */
    var stocks: List<XuanGuHomeData.StockNorthDTOS> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private lateinit var registrar: QuoteListenerManager

    /**
     * pageName and sourceTag are read in onCreateViewHolder, so both must be set before the first
     * row is created.
     */
    lateinit var pageName: String

    lateinit var sourceTag: String

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The last-row flag is position == itemCount - 1: with 3 stocks, only position 2 gets
        // true.
        stocks.getOrNull(position)?.let {
            (holder as? BXZJViewHolder)?.bindData(it, position == itemCount - 1)
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = BXZJViewHolder(container.inflateLayout(R.layout.item_xuangu_bxzj_stock), pageName, sourceTag)
        registrar.addListener(holder)
        return holder
    }
}
