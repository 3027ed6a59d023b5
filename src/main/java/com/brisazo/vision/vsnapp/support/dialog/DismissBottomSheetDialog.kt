/*
 * Runs an optional callback on every dismiss call, just before the bottom sheet closes.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissBottomSheetDialog(context: Context, themeResId: Int) : BottomSheetDialog(context, themeResId) {

    private var dismissAction: (() -> Unit)? = null

    fun setDismissAction(action: (() -> Unit)?) {
        dismissAction = action
    }

    /**
     * Invoked before super.dismiss(), so the action still sees the dialog showing.
     */
    override fun dismiss() {
        dismissAction?.invoke()
        super.dismiss()
    }
}
