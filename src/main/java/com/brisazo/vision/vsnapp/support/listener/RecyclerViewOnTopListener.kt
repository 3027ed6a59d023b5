/*
 * Reports whether a RecyclerView is scrolled to its very top, calling back only when that state
 * flips; attach reports the starting state right away, and detach drops the callback.
 */
package com.brisazo.vision.vsnapp.support.listener

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewOnTopListener : RecyclerView.OnScrollListener() {

    private var listener: OnTopChangeListener? = null

    interface OnTopChangeListener {
        fun onTopChanged(top: Boolean)
    }

    private var atTop: Boolean = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // canScrollVertically(-1) is false when nothing is left above, which counts as top.
        val top = !recyclerView.canScrollVertically(-1)

        // Scrolls that keep the same state send no callback.
        if (atTop != top) {
            atTop = top
            listener?.onTopChanged(top)
        }
    }

    fun attach(recyclerView: RecyclerView, listener: OnTopChangeListener?) {
        this.listener = listener

        recyclerView.addOnScrollListener(this)

        // init state of top
        atTop = !recyclerView.canScrollVertically(-1)
        listener?.onTopChanged(atTop)
    }

    fun detach(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(this)

        listener = null
    }
}
