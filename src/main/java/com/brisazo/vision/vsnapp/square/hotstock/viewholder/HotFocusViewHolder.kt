/*
 * Factory that inflates the item_hot_stock_list_focus row layout and wraps it in a
 * HotFocusItemViewHolder.
 */
package com.brisazo.vision.vsnapp.square.hotstock.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.vision.vsnapp.R

object HotFocusViewHolder {
    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @JvmStatic
    fun create(parent: ViewGroup): HotFocusItemViewHolder = HotFocusItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_hot_stock_list_focus, parent, false)
    )
}
