/*
 * Keeps a paged item list for a RecyclerView. loadData either replaces the whole list or appends a
 * page, depending on the reset flag, and advances a page counter on every call; clear and
 * setReset(true) restart paging.
 */
package com.brisazo.vision.vsnapp.support.adapter

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<T>()
    /**
     * When true, the next loadData replaces everything. loadData turns it off, and clear or
     * setReset(true) turn it back on.
     */
    private var reset = true
    private var page = 1

    fun getItem(position: Int): T = items[position]
    fun getData(): List<T> = items

    fun setReset(reset: Boolean) {
        this.reset = reset
    }

    protected open fun onItemRemoved() {

    }

    fun isNotEmpty(): Boolean = items.isNotEmpty()

    open fun removeItem(position: Int): T? {
        // Out-of-range positions, which includes any position on an empty list, return null
        // without sending a notification.
        if (position < 0 || getItemCount() <= position) return null
        items.removeAt(position).run {
            onItemRemoved()
            notifyItemRemoved(position)
            return this
        }
    }

    fun loadData(newData: List<T>) {
        if (reset) {
            items.clear()
            page = 1
            items.addAll(newData)
            notifyDataSetChanged()
        } else {
            if (newData.isNotEmpty()) {
                items.addAll(newData)
                // The start index is the old size. For example, 10 items plus 5 new gives size 15,
                // so the range inserted starts at 10 with count 5.
                notifyItemRangeInserted(items.size - newData.size, newData.size)
            }
        }
//        要求加载下一页无论如何page+1
        page++
        reset = false
    }

    /**
     * While a reset is pending this reports 1, so the caller requests the first page. After a
     * reset load page is 2, and after one append it is 3.
     */
    fun getPage() = if (reset) 1 else page

    fun clear() {
        items.clear()
        page = 1
        reset = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
