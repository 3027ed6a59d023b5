/*
 * Shows a themed prompt with a text body and one confirm button. The layout is inflated in the
 * constructor, so setContent and setConfirmListener work right after construction, before show.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.brisazo.vision.vsnapp.R
import com.belromex.appframework.dialog.DialogCallback

class CameraPromptDialog : Dialog {
    constructor(context: Context) : this (context, R.style.EWDDialogStyle)
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.dialog_camera_prompt)
    }

    /**
     * A null listener still leaves the button closing the dialog.
     */
    fun setConfirmListener(listener: DialogCallback?) {
        (findViewById<View>(R.id.btn_dialog_confirm) as Button).setOnClickListener { view ->
            listener?.onRightClick()
            dismiss()
        }
    }

    fun setContent(content: String?) {
        (findViewById<View>(R.id.tv_dialog_content) as TextView).text = content
    }
}
