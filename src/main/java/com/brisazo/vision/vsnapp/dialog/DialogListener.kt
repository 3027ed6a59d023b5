package com.brisazo.vision.vsnapp.dialog

import com.brisazo.data.DialogParams

/**
 * Buttons of a CommonDialog: the right one confirms, the left one cancels; both get the dialog's
 * params back (with their extra).
 */
interface DialogListener {
    fun onConfirm(dialogParams: DialogParams)

    fun onCancel(dialogParams: DialogParams)
}
