/*
 * Base adapter that remembers the RecyclerView it is attached to and drops that reference when the
 * adapter is detached or when the view leaves its window, whichever happens first. Attaching
 * registers a window-attach listener, and detachListener unregisters it and clears the field, so
 * subclasses that override it must call super. The item count comes from a private list.
 */
package com.brisazo.vision.coreui.recycler

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>
protected constructor() : RecyclerView.Adapter<VH>() {
    private var recyclerView: RecyclerView? = null



    private val items = mutableListOf<T>()

    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {}
        override fun onViewDetachedFromWindow(v: View?) {
            detachListener()
        }
    }

    // 移除旧的监听器
    @CallSuper
    protected open fun detachListener() {
        recyclerView?.removeOnAttachStateChangeListener(attachStateListener)
        recyclerView = null
    }

    override fun getItemCount(): Int = items.size

    @CallSuper
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnAttachStateChangeListener(attachStateListener)
        this.recyclerView = recyclerView
    }

    /**
     * Final, so every adapter detach goes through detachListener.
     */
    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        detachListener()
    }
}
