package com.brisazo.vision.vsnapp.support.widget

import android.view.View

/**
 * Called once the given view can be used.
 */
interface ViewCallback {
    fun onViewReady(viewInView: View)
}
