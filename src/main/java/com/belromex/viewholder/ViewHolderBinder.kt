/*
 * Singleton that adds a holder's view to a container at an index and removes it again on the UI
 * thread. Binding does nothing if the view is already at the target index, moves it if the index
 * differs, and throws if another parent owns the view.
 */
package com.belromex.viewholder

import android.util.Log
import android.view.ViewGroup

import androidx.annotation.UiThread

/**
 * Binds [IViewHolder] instances to view containers.
 */
object ViewHolderBinder {

    private var logEnabled = true

    @UiThread
    fun bindViewHolder(parent: ViewGroup, viewHolder: IViewHolder<*>, position: Int = -1) {
        val view = viewHolder.getView()
        var pos = position
        if (view.parent != parent) {
            if (view.parent != null) {
                throw IllegalArgumentException("viewHolder is already bind to another parent view")
            }
        } else {
            // A negative position means the last slot: with 4 children the target index is 3.
            if (pos < 0) pos = parent.childCount - 1
            if (parent.indexOfChild(view) != pos) {
                unbindViewHolder(viewHolder)
            } else {
                log(">>> bindViewHolder do nothing, because parent and position not changed")
                return
            }
        }
        // An index past the end becomes -1, which addView treats as append.
        if (pos > parent.childCount) pos = -1
        parent.addView(
            view,
            pos
        )
    }

    fun log(s: String) {
        if (logEnabled) {
            Log.i("IViewHolder", s)
        }
    }

    @UiThread
    fun unbindViewHolder(viewHolder: IViewHolder<*>) {
        (viewHolder.getView().parent as ViewGroup?)?.let {
            // Errors from removeView are printed, not rethrown.
            try {
                it.removeView(viewHolder.getView())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
