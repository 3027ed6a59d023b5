package com.brisazo.vision.vsnapp.support.dialog

/**
 * @Description 自定义弹窗回调
 */
interface DialogCallback {

    /**
     * Called when the user accepts the dialog.
     */
    fun onConfirm()

    /**
     * Called when the user declines or closes the dialog.
     */
    fun onCancel()
}
