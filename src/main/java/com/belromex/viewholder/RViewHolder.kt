package com.belromex.viewholder

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter view holder for [IViewHolder].
 */
class RViewHolder<K, T : IViewHolder<K>>(val content: T) : RecyclerView.ViewHolder(content.getView()) {

    /**
     * Null data is passed through to the content as is.
     */
    fun bindData(data: K?) {
        this.content.bind(data)
    }
}
