/*
 * Binds one tag's name to a row and forwards clicks on its add button to the owning adapter. The
 * nested ItemDecoration spaces the rows of that vertical list.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.Tag
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.ItemCommonTagBinding

class CommonTagsViewHolder(itemView: View, private val adapter: CommonTagsAdapter) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val binding = ItemCommonTagBinding.bind(itemView)
    private var tag: Tag? = null

    fun bind(tag: Tag) {
        this.tag = tag
        binding.tagName.text = tag.name
        // Set on every bind. The listener is the holder, and onClick reads the tag stored above,
        // so a recycled holder reports its latest tag.
        binding.addTagButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.addTagButton -> {
                tag?.run {
                    adapter.onTagSelected(this)
                }
            }
        }
    }

    class CommonTagsItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Converted from 30dp to pixels once, when the decoration is created.
         */
        private val spacing = DensityUtils.dpToPx(VisionApplication.from().applicationContext, 30F)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            // Every row but the last gets spacing below it; with 3 items, positions 0 and 1 get
            // spacing and position 2 gets 0.
            outRect.bottom = if (pos == (parent.adapter?.itemCount ?: 0) - 1) 0 else spacing
        }
    }
}
