/*
 * Feeds the square's hot-stock list into a RecyclerView, giving the first two rows the top layout
 * and every later row the bottom layout. Each row is a HotStockViewHolder: binding hands it the
 * stock and its position, and the attach and detach callbacks tell it when to start and stop
 * listening for quote events.
 */
package com.brisazo.vision.vsnapp.square.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.vision.vsnapp.R

class HotStockAdapter : RecyclerView.Adapter<HotStockViewHolder>() {

    private val stocks: MutableList<VisionStock> = mutableListOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotStockViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Only view types 0 and 1 exist, matching what getItemViewType returns; any other value
        // throws.
        return when(viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.item_square_hot_stock_top, parent, false)
                HotStockViewHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.item_square_hot_stock_bottom, parent, false)
                HotStockViewHolder(view)
            }
            else -> throw IllegalArgumentException("HotStockAdapter.onCreateViewHolder error, viewType[$viewType] undefined")
        }
    }

    override fun onBindViewHolder(holder: HotStockViewHolder, position: Int) {
        holder.bind(stocks[position], position)
    }

    override fun onViewAttachedToWindow(holder: HotStockViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttach()
    }

    override fun onViewDetachedFromWindow(holder: HotStockViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetach()
    }

    override fun getItemCount(): Int = stocks.size

    /**
     * HotStockViewHolder reads this type back to choose between the top and bottom text-size
     * dimensions.
     */
    override fun getItemViewType(position: Int): Int {
        // 第0、1个为一个viewType，后面的是另一个viewType
        return if (position < 2) 0 else 1
    }
}
