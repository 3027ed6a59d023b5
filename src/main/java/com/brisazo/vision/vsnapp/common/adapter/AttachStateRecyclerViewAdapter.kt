/*
 * Base adapter that keeps a reference to the RecyclerView it is attached to, but only while that
 * view is also attached to a window. onAttachedToRecyclerView stores the view and registers a
 * window attach-state listener, which then clears and restores the reference as the view leaves
 * and rejoins the window. onDetachedFromRecyclerView removes the listener and clears the
 * reference, so getRecyclerView returns null whenever the view is off-window or detached.
 */
package com.brisazo.vision.vsnapp.common.adapter

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

/**
 * 监听视图是否挂载到recyclerView上
 */
abstract class AttachStateRecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val tag = "AttachStateRecyclerViewAdapter"

    private var attachedRecyclerView: RecyclerView? = null

    open fun getRecyclerView(): RecyclerView? {
        return attachedRecyclerView
    }

    /**
     * Subclasses overriding this must call super, which removes the listener and nulls the
     * reference.
     */
    @CallSuper
    protected open fun unregisterAttachListener() {
        attachedRecyclerView?.removeOnAttachStateChangeListener(attachStateListener)
        attachedRecyclerView = null
    }

    private val attachStateListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            com.belromex.logutil.LogUtil.logDebug(tag, "===onViewAttachedToWindow")
            // The safe cast leaves null if the listener ends up on a view that is not a
            // RecyclerView.
            attachedRecyclerView = v as? RecyclerView
        }

        override fun onViewDetachedFromWindow(v: View?) {
            com.belromex.logutil.LogUtil.logDebug(tag, "===onViewDetachedFromWindow")
            // Leaving the window drops the reference even if the adapter was not detached from the
            // RecyclerView; it is restored when the view is attached to a window again.
            attachedRecyclerView = null
        }
    }

    @CallSuper
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        com.belromex.logutil.LogUtil.logDebug(tag, "===onAttachedToRecyclerView")
        recyclerView.addOnAttachStateChangeListener(attachStateListener)
        attachedRecyclerView = recyclerView
    }

    /**
     * Final so every detach removes the listener; subclasses hook their cleanup into
     * unregisterAttachListener instead.
     */
    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        com.belromex.logutil.LogUtil.logDebug(tag, "===onDetachedFromRecyclerView")
        // Removed from the passed view directly because attachedRecyclerView may already be null
        // if the view left the window first, and then unregisterAttachListener would remove
        // nothing.
        recyclerView.removeOnAttachStateChangeListener(attachStateListener)
        unregisterAttachListener()
    }

}
