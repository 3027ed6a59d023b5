/*
 * Holds the item list for an AttachStateRecyclerViewAdapter subclass. It offers full replacement,
 * append, prepend and removal, and each one sends the matching RecyclerView change notification.
 */
package com.brisazo.vision.vsnapp.support.adapter

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter

import java.util.ArrayList

abstract class NBaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>
    : AttachStateRecyclerViewAdapter<VH>() {
    private val items = ArrayList<T>()

    override fun getItemCount(): Int = items.size

    /**
     * Returns the backing list itself rather than a copy, so later changes to the adapter show
     * through this view.
     */
    val data: List<T> get() = items

    protected fun itemList(): List<T> = items

    protected open fun onItemRemoved() {

    }

    /**
     * Returns null instead of throwing for any position outside 0 until itemCount.
     */
    fun getItem(position: Int): T? {
        return if (position < 0 || position >= itemCount) {
            null
        } else {
            items[position]
        }
    }

    open fun replaceData(newData: List<T>) {
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()
    }

    fun isNotEmpty(): Boolean = items.isNotEmpty()

    /**
     * 追加数据
     */
    open fun appendItems(newData: List<T>) {
        if (newData.isNotEmpty()) {
            items.addAll(newData)
            // For example, 3 existing items plus 2 new gives size 5, so the range starts at 3 with
            // count 2. Empty input sends no notification.
            notifyItemRangeInserted(items.size - newData.size, newData.size)
        }
    }

    open fun prependItems(newData: List<T>) {
        if (newData.isNotEmpty()) {
            items.addAll(0, newData)
            // New items go ahead of the existing ones, so every existing row shifts down by
            // newData.size.
            notifyItemRangeInserted(0, newData.size)
        }
    }

    open fun removeItem(position: Int): T? {
        // On success onItemRemoved runs before notifyItemRemoved, so subclasses already see the
        // shortened list.
        if (position < 0 || getItemCount() <= position) return null
        items.removeAt(position).run {
            onItemRemoved()
            notifyItemRemoved(position)
            return this
        }
    }
}
