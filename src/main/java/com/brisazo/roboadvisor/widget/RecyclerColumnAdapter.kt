/*
 * Declares the three calls a column-based view needs from its adapter: the view type for a
 * position, holder creation, and binding a holder to a position.
 */
package com.brisazo.roboadvisor.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface RecyclerColumnAdapter<T : RecyclerView.ViewHolder> {
    fun getItemViewType(position: Int): Int
    fun createViewHolder(parent: ViewGroup, viewType: Int): T
    fun bindViewHolder(holder: T, position: Int)
}
