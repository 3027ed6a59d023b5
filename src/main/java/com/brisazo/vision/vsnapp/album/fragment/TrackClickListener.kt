package com.brisazo.vision.vsnapp.album.fragment

import android.view.View

/**
 * A click handler that does nothing, so a view can take clicks without reacting.
 */
internal object TrackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Consumes the click without any further action.
    }

}
