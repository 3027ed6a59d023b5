/*
 * Inflates the hot-stock JGXW item layout into the parent without attaching it and wraps the view
 * in a JGXWItemViewHolder.
 */
package com.brisazo.vision.vsnapp.square.hotstock.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.vision.vsnapp.R

object JGXWItemViewHolderFactory {
    @JvmStatic
    fun createViewHolder(parent: ViewGroup): JGXWItemViewHolder =
            JGXWItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hot_stock_list_jgxw, parent, false))
}
