/*
 * Shows one stock result's type label and name and sends taps on its add control to
 * StockTagsAdapter. It also supplies the decoration that spaces the result rows.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.StockTag
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.ItemStockTagBinding

@NBSInstrumented
class StockTagsViewHolder(itemView: View, private val adapter: StockTagsAdapter) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val binding: ItemStockTagBinding

    private var stockTag: StockTag? = null

    init {
        binding = ItemStockTagBinding.bind(itemView)
    }

    fun bind(item: StockTag) {
        this.stockTag = item
        binding.TvStockTypeName.text = item.typeName
        binding.TvStockName.text = item.name
        binding.TvAddTag.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == binding.TvAddTag) {
            // A tap before any bind returns without notifying the adapter.
            adapter.onItemClick(stockTag ?: return)
        }
    }

    class StockTagsItemDecoration() : RecyclerView.ItemDecoration() {
        private val spacing: Int

        init {
            // Converted to pixels once, when the decoration is built.
            this.spacing = DensityUtils.dp2px(VisionApplication.from().applicationContext, 24f)
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every row except the last gets 24dp below it. Example: with three items lastIndex is
            // 2, so rows 0 and 1 get the spacing and row 2 gets none; with no adapter, lastIndex
            // is -1.
            val position = parent.getChildAdapterPosition(view)
            val lastIndex = (parent.adapter?.itemCount ?: 0) - 1
            if (position != lastIndex) {
                outRect.bottom = spacing
            } else {
                outRect.bottom = 0
            }
        }
    }
}
