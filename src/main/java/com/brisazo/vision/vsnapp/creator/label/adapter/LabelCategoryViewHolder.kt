/*
 * Displays one category tab and reports clicks to LabelCategoryAdapter.selectCategory.
 * refreshSelected copies the category's isSelected flag onto the row and its name, so the adapter
 * can redraw selection through a payload without a full bind.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.TagCategory
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.vsnapp.databinding.ItemLabelCategoryBinding

class LabelCategoryViewHolder(itemView: View, private val adapter: LabelCategoryAdapter) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val binding = ItemLabelCategoryBinding.bind(itemView)
    private var category: TagCategory? = null
    fun bind(category: TagCategory) {
        this.category = category
        binding.tvCategoryName.text = category.name
        refreshSelected()
        itemView.setOnDelayClickListener(1000L, this)
    }

    fun refreshSelected() {
        category?.run {
            // Reads the flag the adapter changed on this same object.
            itemView.isSelected = this.isSelected
            binding.tvCategoryName.isSelected = this.isSelected
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            itemView -> {
                category?.run {
                    adapter.selectCategory(this)
                }
            }
        }
    }
}
