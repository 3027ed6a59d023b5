/*
 * Holds one suggestion row. bind shows the stock's name and keeps the stock so that the adapter's
 * click handler can pass it to itemClick.
 */
package com.belromex.simulated.trading.search.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.SearchData
import com.belromex.simulated.trading.databinding.ItemSimulatedSuggestStockBinding

/**
 * @description: 模拟交易联想词列表项holder
 */
class SuggestStockItemViewHolder(view: View) :RecyclerView.ViewHolder(view) {
    val binding = ItemSimulatedSuggestStockBinding.bind(view)
    /**
     * Stays null until the first bind, and until then a tap on the row is ignored.
     */
    var stock: SearchData.AStock? = null

    fun bind(data: SearchData.AStock) {
        this@SuggestStockItemViewHolder.stock = data
        binding.textView.text = data.name
    }

}
