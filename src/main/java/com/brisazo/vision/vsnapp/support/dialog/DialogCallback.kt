package com.brisazo.vision.vsnapp.support.dialog

/**
 *描    述：dialog 回调
 */
interface DialogCallback {
    /**
     * Callers get onConfirm or onCancel from the buttons; a plain close may call neither.
     */
    fun onConfirm()
    fun onCancel()
}
