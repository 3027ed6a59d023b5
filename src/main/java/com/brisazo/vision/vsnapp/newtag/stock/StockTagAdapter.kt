/*
 * Shows a list of NewTag names in rows and reports which tag was clicked. setTags replaces the
 * whole list and redraws every row. Each row remembers the tag bound to it, and a throttled click
 * passes that tag to onItemClickListener.
 */
package com.brisazo.vision.vsnapp.newtag.stock

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.tag.NewTag
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemAddStockTagBinding

class StockTagAdapter : RecyclerView.Adapter<StockTagAdapter.StockTagViewHolder>() {
    /**
     * Called with the clicked row's tag; while null, clicks do nothing.
     */
    var onItemClickListener: ((NewTag) -> Unit)? = null

    private var tags: List<NewTag> = emptyList()

    override fun onBindViewHolder(holder: StockTagViewHolder, position: Int) {
        holder.bind(tags[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockTagViewHolder = StockTagViewHolder(parent.inflateLayout(R.layout.item_add_stock_tag))

    fun setTags(list: List<NewTag>?) {
        // A null list is treated as empty, so getItemCount returns 0.
        this.tags = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tags.size

    inner class StockTagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Null until the first bind, then replaced on each rebind, so a recycled row reports its
         * current tag.
         */
        private var tag: NewTag? = null
        private val binding = ItemAddStockTagBinding.bind(view)

        init {
            // The listener is set once when the holder is created and reads tag when clicked, so
            // it stays correct after rebinding.
            itemView.setThrottledClickListener {
                tag?.let { onItemClickListener?.invoke(it) }
            }
        }

        fun bind(stockTag: NewTag) {
            tag = stockTag
            binding.tagName.text = stockTag.name
        }
    }
}
