package com.brisazo.vision.coreui.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a null item view, so it must never be bound or laid out as a real row.
 */
class EmptyViewHolder protected constructor() : RecyclerView.ViewHolder(null as View?) {
}
