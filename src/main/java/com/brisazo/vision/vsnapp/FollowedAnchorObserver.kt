/*
 * Forwards followed-anchor values to onAnchorChanged, skipping any value that is the same instance
 * as the last one seen.
 */
package com.brisazo.vision.vsnapp

import androidx.lifecycle.Observer

abstract class FollowedAnchorObserver : Observer<UserFollowedAnchor> {

    // last value seen, so the same instance is not delivered twice
    private var anchor: UserFollowedAnchor? = null

    /**
     * HomeFollowedAnchor seeds this with its current value at registration, so the value replayed
     * then is skipped.
     */
    fun setAnchor(value: UserFollowedAnchor?) {
        anchor = value
    }

    final override fun onChanged(value: UserFollowedAnchor) {
        if (value != null) {
            if (anchor === value) {
                return
            }
            anchor = value
            onAnchorChanged(value)
        }
    }

    abstract fun onAnchorChanged(value: UserFollowedAnchor)
}
