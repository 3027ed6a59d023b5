/*
 * Shows stock search results as rows of name and code, and reports taps through
 * `onItemClickListener`. `setItems` swaps the whole list and redraws every row, with no diffing.
 */
package com.brisazo.elderwand.quote.xuangu.search

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.SearchData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemCdftStockSeatchBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick

class StockSearchAdapter : RecyclerView.Adapter<StockSearchAdapter.CDFTStockSearchViewHolder>() {

    private var items: List<SearchData.AStock> = emptyList()
    var onItemClickListener: ((item: SearchData.AStock) -> Unit)? = null

    override fun onBindViewHolder(holder: CDFTStockSearchViewHolder, position: Int) {
        holder.bindStock(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CDFTStockSearchViewHolder {
        val view = parent.inflateLayout(R.layout.item_cdft_stock_seatch)
        return CDFTStockSearchViewHolder(view)
    }

    fun setItems(list: List<SearchData.AStock>) {
        this.items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The class is inner so each holder reads the adapter's current `onItemClickListener` at tap
     * time, which lets the listener be set or replaced after rows exist.
     */
    inner class CDFTStockSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding: ItemCdftStockSeatchBinding = ItemCdftStockSeatchBinding.bind(view)
        /**
         * Remembers the last bound stock, so the click handler set once in `init` reports
         * whichever row the recycled view now shows. Before the first bind it is null and taps are
         * ignored.
         */
        private var stock: SearchData.AStock? = null

        init {
            view.onClick {
                stock?.let { onItemClickListener?.invoke(it) }
            }
        }

        fun bindStock(stock: SearchData.AStock) {
            this.stock = stock
            binding.tvStockName.setText(stock.name)
            binding.tvStockCode.setText(stock.code)
        }

    }

}
