/*
 * List view that asks for more items whenever scrolling settles near the end.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.widght

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FullVideoRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var loadMoreListener: (() -> Unit)? = null

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Throws if no layout manager is set when scrolling stops.
            val layoutManager = layoutManager!!
            val lastPosition = when (layoutManager) {
                is LinearLayoutManager -> {
                    layoutManager.findLastVisibleItemPosition()
                }
                is GridLayoutManager -> {
                    layoutManager.findLastVisibleItemPosition()
                }
                else -> -1
            }
            // Request more items once the last visible one is within five of the end
            if (lastPosition > layoutManager.itemCount - 5) {
                loadMoreListener?.invoke()
            }
        }
    }

}
