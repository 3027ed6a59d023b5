/*
 * Calls onScrollIdle on a TodayTopicHotColumnsViewHolder each time the RecyclerView it listens to
 * stops scrolling. holder must be assigned before the first scroll-state change, because reading
 * an unset lateinit throws.
 */
package com.brisazo.vision.vsnapp.square

import androidx.recyclerview.widget.RecyclerView

class TodayTopicHotColumnsScrollListener : RecyclerView.OnScrollListener() {
    internal lateinit var holder: TodayTopicHotColumnsViewHolder

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            holder.onScrollIdle()
        }
    }
}
