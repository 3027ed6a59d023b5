/*
 * Keeps the VisionStock rows for a RecyclerView and creates one VideoDetailStockHolder per row.
 * Each holder gets this adapter so that it can later request a rebind of its own position.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.vision.vsnapp.R

class VideoDetailStockAdapter : RecyclerView.Adapter<VideoDetailStockHolder>() {

    private val stocks = mutableListOf<VisionStock>()

    override fun onBindViewHolder(holder: VideoDetailStockHolder, position: Int) {
        // The holder keeps this position for its later notifyItemChanged call.
        holder.bind(stocks[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoDetailStockHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_video_detail_stock_option, parent, false)
        return VideoDetailStockHolder(view, this)
    }

    override fun getItemCount(): Int = stocks.size

    override fun onViewAttachedToWindow(holder: VideoDetailStockHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onPageHidden()
    }

    override fun onViewDetachedFromWindow(holder: VideoDetailStockHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onPageShown()
    }

    fun setStocks(stocks: List<VisionStock>?) {
        this.stocks.clear()
        // A null list clears the rows rather than keeping the old ones.
        this.stocks.addAll(stocks ?: emptyList())
        notifyDataSetChanged()
    }
}
