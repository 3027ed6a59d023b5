/*
 * Callbacks for the save and cancel choices of the save-image sheet.
 */
package com.brisazo.vision.vsnapp.support.dialog

/**
 *描    述：保存功能监听
 */
interface SaveImageListener {
    fun onConfirm()

    fun onCancel()
}
