/*
 * Callbacks for anchor row taps and program binding; only onItemClick must be implemented.
 */
package com.brisazo.vision.vsnapp.live.hall

import com.brisazo.data.live.NLiveAnchor

interface LiveAnchorListener {
    fun onOrderClick(data: NLiveAnchor) = Unit
    fun onItemClick(data: NLiveAnchor)
    fun onProgramBound(data: NLiveAnchor) = Unit
}
