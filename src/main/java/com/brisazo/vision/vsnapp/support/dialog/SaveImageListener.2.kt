package com.brisazo.vision.vsnapp.support.dialog

/**
 * Callback pair for the result of a save-image confirmation.
 */
interface SaveImageListener {
    fun onConfirm()
    fun onCancel()
}
