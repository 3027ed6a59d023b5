/*
 * Contract for RecyclerView items: a view type per position, plus creating and binding holders of
 * type VH.
 */
package com.brisazo.elderwand.quote.support.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface ItemDelegate<VH : RecyclerView.ViewHolder> {

    fun createFixedViewHolder(parent: ViewGroup, viewType: Int): VH

    fun bindFixedViewHolder(holder: VH, position: Int)

    fun getItemType(position: Int): Int

}
