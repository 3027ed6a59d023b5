/*
 * Callbacks for retrying, refreshing, selecting an anchor and tracked anchor clicks.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.main.AnchorInfo

interface AnchorChangeListener {
    fun onRetry()
    fun onRefresh()
    fun onAnchorSelected(anchor: AnchorInfo)
    fun onAnchorItemClick(anchor: AnchorInfo, trackPosition: Int)
}
