/*
 * Abstract base for view holders that wraps a fixed item view, keeps the last bound data and
 * forwards window attach and detach events to hooks that subclasses can override. bind stores data
 * before it calls onBind, so subclasses can read data inside onBind.
 */
package com.belromex.viewholder

import android.content.Context
import android.util.Log
import android.view.View

/**
 * Base view holder with attach/detach lifecycle hooks.
 */
abstract class BaseViewHolder2<T>(private val itemView: View) : IViewHolder<T> {

    var data: T? = null
        private set

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            dispatchAttached()
        }

        override fun onViewDetachedFromWindow(v: View?) {
            dispatchDetached()
        }
    }

    final override fun bind(data: T?) {
        this.data = data
        onBind(data)
    }

    abstract fun onBind(data: T?)

    fun dispatchAttached() {
        Log.i("IViewHolder", ">>> $this attachedToWindow")
        onAttached()
    }

    open fun onAttached() {
    }

    fun dispatchDetached() {
        Log.i("IViewHolder", ">>> $this detachedFromWindow")
        onDetached()
    }

    open fun onDetached() {
    }

    fun getContext(): Context = itemView.context

    final override fun getView(): View = itemView

    fun attachView(view: View) {
        // Removing the listener before adding it keeps it registered only once when attachView is
        // called again.
        itemView.removeOnAttachStateChangeListener(attachListener)
        itemView.addOnAttachStateChangeListener(attachListener)
        // The attach hooks fire only after attachView has run.
        onInitView(view)
    }

    abstract fun onInitView(view: View)
}
