package com.brisazo.vision.vsnapp.support.widget

import android.view.View

/**
 * Actions of a title view: a tap on the view, and a tap on its secondary (dismiss) part.
 */
interface ViewActionListener {
    fun onViewClick(view: View)

    fun onDismiss()
}
