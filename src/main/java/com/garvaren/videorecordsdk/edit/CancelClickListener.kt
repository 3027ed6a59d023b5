/*
 * Dialog button handler that dismisses its dialog and ignores a null one.
 */
package com.garvaren.videorecordsdk.edit

import android.content.DialogInterface

internal object CancelClickListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()

    }
}
