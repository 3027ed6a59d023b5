/*
 * Shows stock search results in a RecyclerView, with each row giving a stock's name and code.
 * submitList swaps the entire list and redraws every row. Each view holder installs one throttled
 * click listener when it is created. The listener forwards the holder's most recently bound stock
 * to onItemClick.
 */
package com.belromex.simulated.trading.search

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottledClick
import com.belromex.simulated.trading.R
import com.brisazo.elderwand.httpprovider.data.SearchData
import com.belromex.simulated.trading.databinding.ItemSimulatedStockSearchBinding

class StockSearchAdapter : RecyclerView.Adapter<StockSearchAdapter.StockSearchViewHolder>() {

    /**
     * Holds the caller's list as passed in; nothing here copies it.
     */
    private var stocks: List<SearchData.AStock> = emptyList()

    var onItemClick: ((SearchData.AStock) -> Unit)? = null

    /**
     * notifyDataSetChanged redraws every row and gives no per-item animation, whatever size the
     * new list is.
     */
    fun submitList(list: List<SearchData.AStock>) {
        stocks = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockSearchViewHolder {
        val view = parent.inflateLayout(R.layout.item_simulated_stock_search)
        return StockSearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: StockSearchViewHolder, position: Int) {
        holder.bind(stocks[position])
    }

    override fun getItemCount(): Int = stocks.size

    inner class StockSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemSimulatedStockSearchBinding.bind(view)
        /**
         * Set on each bind, so the one listener installed in init always reports the row's current
         * item after recycling. It is null before the first bind, so a click then does nothing.
         */
        private var stock: SearchData.AStock? = null

        init {
            // The listener reads onItemClick at click time, so a handler assigned after rows are
            // built still receives the clicks.
            view.setThrottledClick {
                stock?.let { item ->
                    onItemClick?.invoke(item)
                }
            }
        }

        fun bind(stock: SearchData.AStock) {
            this.stock = stock
            binding.tvStockName.text = stock.name
            binding.tvStockCode.text = stock.code
        }
    }
}
