/*
 * FrameLayout that holds at most one holder: binding a different holder first removes the previous
 * holder's view, and binding the same holder again returns at once.
 */
package com.belromex.viewholder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.UiThread

/**
 * View that hosts a single [IViewHolder].
 */
class ViewHolderView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    var viewHolder: IViewHolder<*>? = null
        private set

    @UiThread
    fun bind(viewHolder: IViewHolder<*>) {
        if (viewHolder == this.viewHolder) return
        if (viewHolder != this.viewHolder) {
            unbind()
        }
        // The default position -1 appends the view as the last child.
        ViewHolderBinder.bindViewHolder(this, viewHolder)
        this.viewHolder = viewHolder
    }

    @UiThread
    fun unbind() {
        viewHolder?.let {
            ViewHolderBinder.unbindViewHolder(it)
            // Cleared only when a holder was bound.
            viewHolder = null
        }
    }
}
