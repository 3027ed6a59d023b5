/*
 * Factory that inflates the item_hot_stock_list_bxzj row layout and wraps it in a
 * BXXZJItemViewHolder.
 */
package com.brisazo.vision.vsnapp.square.hotstock.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.vision.vsnapp.R

object BxzjViewHolder {
    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @JvmStatic
    fun create(parent: ViewGroup): BXXZJItemViewHolder = BXXZJItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_hot_stock_list_bxzj, parent, false)
    )
}
