/*
 * Collects a PDF password in a dialog that closes only through its buttons. On confirm it passes
 * the typed text to PdfPsdInputListener; on cancel it calls onCancel.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.brisazo.vision.ktx.setOnSafeClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.AppToast

/**
 * PDF密码输入弹窗
 */
class PdfPsdInputDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    var listener: PdfPsdInputListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_pdf_input_psd)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnSafeClickListener {
            // Zero-length input shows a toast and leaves the dialog open; any other text, even
            // whitespace, is accepted.
            if (findViewById<EditText>(R.id.et_content).text.toString().length == 0) {
                AppToast.showToast("密码不能为空")
                return@setOnSafeClickListener
            }
            // The field is read again after dismiss, which only hides the window, so the typed
            // text is still there.
            dismiss()
            listener?.onPasswordInput(findViewById<EditText>(R.id.et_content).text.toString())
        }
    }


    interface PdfPsdInputListener {
        fun onCancel()
        fun onPasswordInput(password: String)
    }
}
