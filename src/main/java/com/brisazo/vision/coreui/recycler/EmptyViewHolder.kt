package com.brisazo.vision.coreui.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder whose row shows nothing of its own: it only carries the given item view and is never
 * bound to data.
 */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
