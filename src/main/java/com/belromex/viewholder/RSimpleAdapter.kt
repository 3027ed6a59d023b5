/*
 * Adapter whose holder creation, binding and view type come from lambdas. Binding falls back to
 * bindData and the view type to the default when those lambdas are absent.
 */
package com.belromex.viewholder

import android.view.ViewGroup

/**
 * Simple adapter that creates [RViewHolder] instances on demand.
 */
open class RSimpleAdapter<K, T : RViewHolder<K, *>>(
    private val viewHolderCreator: (parent: ViewGroup, viewType: Int) -> T,
    private val binder: ((vh: T, data: K?, position: Int) -> Unit)? = null,
    private val viewTypeProvider: ((data: K?, position: Int) -> Int?)? = null
) : RBaseAdapter<K, T>() {


    override fun onBindViewHolder(holder: T, position: Int) {
        // A present binder returns a non-null Unit, so bindData runs only when binder is null.
        binder?.invoke(holder, getItem(position), position) ?: holder.bindData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        return viewHolderCreator(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        // A provider that returns null also falls back to the default type.
        return viewTypeProvider?.invoke(getItem(position), position) ?: super.getItemViewType(position)
    }

}
