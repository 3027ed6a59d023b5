/*
 * RecyclerView adapter base that holds a mutable item list and sends the matching change
 * notification for each replace, insert and remove.
 */
package com.belromex.viewholder

import androidx.recyclerview.widget.RecyclerView

/**
 * Base adapter with convenience data.
 *
 */
abstract class RBaseAdapter<K, T : RViewHolder<K, *>> : RecyclerView.Adapter<T>() {

    /**
     * Assigning a new list redraws every row through notifyDataSetChanged.
     */
    var data: MutableList<K> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun addItems(data: List<K>, position: Int) {
        var position = position
        // Positions out of range append: with 3 items, position 7 or -1 becomes 3.
        if (position < 0 || position > this.data.size) position = this.data.size
        if (data.isNotEmpty()) {
            this.data.addAll(position, data)
            notifyItemRangeInserted(position, data.size)
        }
    }

    fun addItemsAtStart(data: List<K>) {
        addItems(data, 0)
    }

    fun addItemsAtEnd(data: List<K>) {
        addItems(data, -1)
    }

    /**
     * Throws on an invalid position, while getItem returns null instead.
     */
    fun removeItem(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    fun getItem(position: Int): K? {
        return data.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
