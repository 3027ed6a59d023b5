/*
 * Factory that inflates the item_hot_stock_list_debate row layout and wraps it in a
 * HotDebateItemViewHolder.
 */
package com.brisazo.vision.vsnapp.square.hotstock.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.vision.vsnapp.R

object HotDebateViewHolder {
    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @JvmStatic
    fun create(parent: ViewGroup): HotDebateItemViewHolder = HotDebateItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_hot_stock_list_debate, parent, false)
    )
}
