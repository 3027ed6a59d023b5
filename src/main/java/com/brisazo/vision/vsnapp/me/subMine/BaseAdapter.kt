/*
 * Holds the item list for a RecyclerView adapter and keeps RecyclerView informed as the list
 * changes. Each mutating method edits data, calls the onDataChanged hook and then sends a notify
 * call, so subclasses can update derived state before rows are redrawn.
 */
package com.brisazo.vision.vsnapp.me.subMine

import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter

/**
 * A simple base adapter that is aware of attached state.
 */
abstract class BaseAdapter<T, H : RecyclerView.ViewHolder> : AttachStateRecyclerViewAdapter<H>() {

    var itemClickListener: ((item: T) -> Unit)? = null

    var data = mutableListOf<T>()

    protected open fun onDataChanged() {}

    open fun appendData(datas: List<T>) {
        // Taken before addAll so the inserted range starts at the old end: 5 items plus 3 new ones
        // notifies positions 5 to 7.
        val originSize = data.size
        data.addAll(datas)
        onDataChanged()
        notifyItemRangeInserted(originSize, datas.size)
    }

    open fun insertItemAtTop(item: T) {
        data.add(0, item)
        onDataChanged()
        notifyDataSetChanged()
    }

    /**
     * A position out of range, including -1, returns null and leaves the list unchanged.
     */
    fun removeItem(position: Int): T? {
        if (position > -1 && position < data.size) {
            val item = data.removeAt(position)
            onDataChanged()
            notifyItemRemoved(position)
            return item
        }
        return null
    }

    open fun replaceData(datas: List<T>) {
        data = datas.toMutableList()
        onDataChanged()
        notifyDataSetChanged()
    }


    open fun refreshItem(position: Int){
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
