package com.belromex.viewholder

import android.view.View
import android.view.ViewGroup

/**
 * Contract for view holders with data binding.
 */
interface IViewHolder<T> {
    fun getView(): View

    fun bind(data: T?)

    interface Factory<K : IViewHolder<*>> {
        // The listener may be omitted and defaults to null.
        fun create(parent: ViewGroup, listener: ((K) -> Unit)? = null): K
    }
}
