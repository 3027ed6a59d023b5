/*
 * Shows a modal request dialog that counts the characters typed into its text box and enables
 * confirm only for non-empty text. Confirm passes the text to listener and then dismisses, cancel
 * only dismisses, and show sizes the window on every call.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

/**
 *描    述：加入圈子申请弹窗
 */
class ApplyJoinCircleDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    var listener: InputListener? = null

    interface InputListener {
        fun onSubmit(text: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_apply_join_circle)

        // The counter starts at 0, and confirm keeps its layout state until the first edit.
        findViewById<TextView>(R.id.tv_limit).text =
            String.format(VisionApplication.getInstance().getString(R.string.circle_join_reason_limit), 0)

        findViewById<android.widget.EditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = findViewById<EditText>(R.id.et_input).text.toString().length
                // Length 0 disables confirm, so once text has been typed and erased, confirm is
                // off.
                findViewById<TextView>(R.id.tv_confirm).isEnabled = length != 0
                findViewById<TextView>(R.id.tv_limit).text = String.format(
                    VisionApplication.getInstance().getString(R.string.circle_join_reason_limit),
                    length
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // listener runs before dismiss, so it still sees the dialog showing; with no listener
            // the text is dropped and the dialog just closes.
            listener?.onSubmit(findViewById<android.widget.EditText>(R.id.et_input).text.toString())
            dismiss()
        }
    }

    override fun show() {
        super.show()
        val window = window
        val atrs = window?.attributes
        // Runs after super.show(), which creates the content on first show, so this width wins
        // over the theme width.
        atrs?.width = (context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 104f))
        atrs?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = atrs
    }
}
