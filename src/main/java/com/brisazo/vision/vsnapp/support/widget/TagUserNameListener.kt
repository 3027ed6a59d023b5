package com.brisazo.vision.vsnapp.support.widget

/**
 * Taps on a [TagUserName]: onCancelled for the name itself, onConfirmed for the splendid badge.
 */
interface TagUserNameListener {
    fun onConfirmed()

    fun onCancelled()
}
