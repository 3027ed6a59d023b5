package com.brisazo.vision.vsnapp.support.widget

/**
 * Taps on a TagUserName: its tag ("view_splendid") confirms, its name cancels.
 */
interface TagUserNameListener {
    fun onConfirmed()

    fun onCancelled()
}

/**
 * The same listener under the name the comment lists use.
 */
typealias ConfirmListener = TagUserNameListener
