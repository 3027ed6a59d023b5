/*
 * Contract with one no-argument callback, onRetry, that implementers handle.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

interface Refreshable {
    fun onRetry()
}
