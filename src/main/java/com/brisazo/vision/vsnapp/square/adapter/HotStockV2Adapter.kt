/*
 * Adapts the hot-stock list to rows that all share one layout. Each row is a HotStockV2ViewHolder
 * that receives this adapter so it can request its own refresh. Binding passes the row's stock,
 * its position and the optional listener, and the attach and detach callbacks switch the holder's
 * event subscriptions on and off.
 */
package com.brisazo.vision.vsnapp.square.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.vision.vsnapp.R

class HotStockV2Adapter : RecyclerView.Adapter<HotStockV2ViewHolder>() {

    private var listener: VisionStockListener? = null

    /**
     * 数据列表
     */
    private val stocks: MutableList<VisionStock> = mutableListOf()


    /**
     * 创建VH
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotStockV2ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_square_hot_stock,  parent, false)

        return HotStockV2ViewHolder(view,this)
    }

    override fun onBindViewHolder(holder: HotStockV2ViewHolder, position: Int) {
        // The listener may be null; the holder then skips the callback after a watchlist add.
        holder.bind(stocks[position], position,listener)
    }

    override fun onViewAttachedToWindow(holder: HotStockV2ViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttach()
    }

    override fun onViewDetachedFromWindow(holder: HotStockV2ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetach()
    }

    override fun getItemCount(): Int = stocks.size
}
