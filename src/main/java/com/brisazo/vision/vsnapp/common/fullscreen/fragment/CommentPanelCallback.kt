/*
 * Declares host callbacks for a comment panel: enabled state, time changes and refresh.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.fragment

interface CommentPanelCallback {
    fun isEnabled(): Boolean?

    fun onTimeChanged(time: String?)

    fun onRefresh()
}
