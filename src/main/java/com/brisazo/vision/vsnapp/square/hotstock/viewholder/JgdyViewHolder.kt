/*
 * Factory that inflates the item_hot_stock_list_jgdy row layout and wraps it in a
 * JGDYItemViewHolder.
 */
package com.brisazo.vision.vsnapp.square.hotstock.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.vision.vsnapp.R

object JgdyViewHolder {
    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @JvmStatic
    fun create(parent: ViewGroup): JGDYItemViewHolder = JGDYItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_hot_stock_list_jgdy, parent, false)
    )
}
