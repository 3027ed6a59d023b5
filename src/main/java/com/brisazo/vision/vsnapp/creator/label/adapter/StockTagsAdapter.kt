/*
 * Lists stock search results and relays taps on an entry's add control, via StockTagsViewHolder,
 * to a single OnTagSelectedListener.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.StockTag
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R

class StockTagsAdapter : RecyclerView.Adapter<StockTagsViewHolder>() {
    private val tags = mutableListOf<StockTag>()
    private var listener: OnTagSelectedListener? = null

    fun setListener(listener: OnTagSelectedListener?) {
        this.listener = listener
    }

    /**
     * Copies the given list and redraws every row; an empty list clears the view.
     */
    fun setTags(tags: List<StockTag>) {
        this.tags.clear()
        this.tags.addAll(tags)
        notifyDataSetChanged()
    }

    /**
     * With no listener set, the tap is dropped.
     */
    fun onItemClick(item: StockTag) {
        listener?.onTagSelected(item)
    }

    override fun onBindViewHolder(holder: StockTagsViewHolder, position: Int) {
        holder.bind(tags[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockTagsViewHolder {
        val view = parent.inflateLayout(R.layout.item_stock_tag, parent, false)
        return StockTagsViewHolder(view, this)
    }

    override fun getItemCount(): Int = tags.size
}
