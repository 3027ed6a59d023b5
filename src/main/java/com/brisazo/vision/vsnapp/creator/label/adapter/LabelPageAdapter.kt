/*
 * Shows one page per tag category and chooses the holder by kind: view type 1, for "stock"
 * categories, uses StockAddTagViewHolder, and all others use CommonAddTagViewHolder. The
 * TagLimitChecker is passed to each holder only when it is created, so setListener must be called
 * before the list creates holders; later changes do not reach existing ones. Binding just hands
 * the category at that position to its holder.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import android.view.ViewGroup
import com.brisazo.data.TagCategory
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber

class LabelPageAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    private val categories = mutableListOf<TagCategory>()
    private var listener: TagLimitChecker? = null

    /**
     * Copies the list and rebinds every page.
     */
    fun setCategories(categories: List<TagCategory>) {
        this.categories.run {
            clear()
            addAll(categories)
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: TagLimitChecker?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun getItemViewType(position: Int): Int {
        // Uses the same "stock" kind that the presenter's filter keeps even when a category has no
        // tags.
        return if (categories[position].kind == "stock") 1 else 0
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        categories[position].let { category ->
            when (holder) {
                is CommonAddTagViewHolder -> {
                    holder.bindCategory(category)
                }
                is StockAddTagViewHolder -> {
                    holder.bindCategory(category)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                StockAddTagViewHolder(parent.inflateLayout(R.layout.item_label_page_stock, parent, false))
                        .apply {
                            setTagLimitChecker(listener)
                        }
            }
            else -> {
                CommonAddTagViewHolder(parent.inflateLayout(R.layout.item_label_page_common, parent, false))
                        .apply {
                            setLimitListener(listener)
                        }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? EventSubscriber)?.onPageHidden()
    }

    override fun onViewDetachedFromWindow(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? EventSubscriber)?.onPageShown()
    }
}
