/*
 * Extends SuperPlayerView so that it uses the app's TCVisionCoverView as its cover, and so that
 * the item position comes from a weakly held RecyclerView.ViewHolder.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.tencent.liteav.demo.play.SuperPlayerView

import java.lang.ref.WeakReference

class TCPlayerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : SuperPlayerView(
    context,
    attrs,
    defStyleAttr
) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // The app's players show the app's own cover (its holders read it as a TCVisionCoverView).
        coverView = TCVisionCoverView(context, null)
    }

    private var viewHolderRef: WeakReference<RecyclerView.ViewHolder?>? = null
    var viewHolder: RecyclerView.ViewHolder?
        get() = viewHolderRef?.get()
        set(value) {
            viewHolderRef = WeakReference(value)
        }

    /**
     * Falls back to the base position when no holder was set or it has been collected.
     */
    override fun getItemPosition(): Int {
        return viewHolder?.adapterPosition ?: super.getItemPosition()
    }
}
