/*
 * A RecyclerView adapter that hands item count, view types, holder creation and binding to an
 * ItemDelegate, which must also be a RecyclerView.Adapter. It registers an observer on that
 * adapter and re-raises each change as its own notification, so a RecyclerView attached to the
 * wrapper refreshes whenever the delegate changes. If the delegate is not an adapter, the cast
 * throws during construction.
 */
package com.brisazo.elderwand.quote.support.widget

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * 代理Adapter：item 的类型、创建和绑定都交给传入的 fixItemAdapter，
 * 并转发它的数据变化通知
 * */
internal class FixedItemWrapAdapter<T : RecyclerView.ViewHolder>(fixItemAdapter: ItemDelegate<T>) :
    RecyclerView.Adapter<T>() {
    private val fixedAdapter: ItemDelegate<T> = fixItemAdapter

    /**
     * The observer is registered once, during construction, and is never unregistered, so the
     * delegate keeps a reference to this wrapper.
     */
    init {
        (fixedAdapter as RecyclerView.Adapter<*>).registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            // The payload variant is not overridden, and the library's default routes it here, so
            // payloads are dropped.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifyItemRangeRemoved(positionStart, itemCount)
            }
        })
    }

    override fun getItemCount(): Int {
        // The count is read from the delegate on every call, so the wrapper keeps no copy that
        // could fall out of step.
        return (fixedAdapter as RecyclerView.Adapter<*>).itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return fixedAdapter.getItemType(position)
    }

    override fun onBindViewHolder(holder: T, position: Int) {
        fixedAdapter.bindFixedViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        return fixedAdapter.createFixedViewHolder(parent, viewType)
    }
}
