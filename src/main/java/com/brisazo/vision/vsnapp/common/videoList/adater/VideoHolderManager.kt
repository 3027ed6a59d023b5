/*
 * Keeps video view holders keyed by adapter position, plus a separately tracked current holder, so
 * a list can pause or release playback across them. Callers register holders with putHolder and
 * mark the playing one with updateCurrentHolder. The pause and release methods then act on the
 * map, on the current holder, or on both.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.util.SparseArray

class VideoHolderManager {
    private val holders = SparseArray<BaseVideoHolder>()
    var currentHolder: BaseVideoHolder? = null

    fun putHolder(position: Int, viewHolder: BaseVideoHolder) {
        // A holder put at a position that is already in use replaces the earlier one.
        holders.put(position, viewHolder)
    }

    fun pauseCurrentHolder() {
        currentHolder?.pause()
    }

    fun pauseOtherHolders(viewHolder: BaseVideoHolder) {
        for (i in 0 until holders.size()) {
            val key = holders.keyAt(i)
            val holder = holders.valueAt(i)
            // This is an identity comparison, so only this exact instance is skipped and every
            // other registered holder is paused.
            if (holder !== viewHolder) {
                holder.pause()
            }
        }
    }

    fun releaseAllHolders() {
        for (i in 0 until holders.size()) {
            val key = holders.keyAt(i)
            val holder = holders.valueAt(i)
            holder.release()
        }
        holders.clear()
        releaseCurrentHolder()
    }

    fun releaseCurrentHolder() {
        currentHolder?.release()
        currentHolder = null
    }

    fun removeHolder(viewHolder: BaseVideoHolder) {
        if (viewHolder == currentHolder) {
            currentHolder = null
        }
        // The key is the holder's adapterPosition at call time, so the entry is only removed if
        // that still equals the position given to putHolder.
        holders.remove(viewHolder.adapterPosition)
    }

    fun updateCurrentHolder(viewHolder: BaseVideoHolder) {
        currentHolder = viewHolder
    }

}
