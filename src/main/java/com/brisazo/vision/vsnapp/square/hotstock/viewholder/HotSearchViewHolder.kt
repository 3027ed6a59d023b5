/*
 * Inflates the search row layout into the plain base HotStockItemViewHolder, so its heat column
 * shows heatValue in tv_hot_value.
 */
package com.brisazo.vision.vsnapp.square.hotstock.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.vision.vsnapp.R

object HotSearchViewHolder {
    @JvmStatic
    fun create(parent: ViewGroup): HotStockItemViewHolder = HotStockItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_hot_stock_list_search, parent, false)
    )
}
