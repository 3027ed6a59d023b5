/*
 * Events the follow hint dialog reports: follow tapped, dialog dismissed and dialog resumed.
 */
package com.brisazo.vision.vsnapp.anchor

interface FollowAnchorCallback {
    fun onFollowClick()
    fun onDismissed()
    fun onResumed()
}
