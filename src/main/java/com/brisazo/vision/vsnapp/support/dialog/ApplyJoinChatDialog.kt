/*
 * Shows a modal request dialog whose text box length is echoed into a counter and controls the
 * confirm button. Confirm hands the typed text to listener and leaves the dialog open, while
 * cancel dismisses it. showError shows tv_error and schedules hiding it on handler, and dismiss
 * drops any hide still pending.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

/**
 *描    述：对话申请弹窗
 */
class ApplyJoinChatDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    /**
     * Owns the delayed hide posted by showError and is cleared in dismiss.
     */
    private val handler = Handler()

    var listener: InputListener? = null

    interface InputListener {
        fun onSubmit(text: String)
    }

    fun showError() {
        findViewById<TextView>(R.id.tv_error)?.showView()
        // Hides the error 3 000 ms later; if the dialog is dismissed first, the post is removed
        // and the view is left as it was.
        handler.postDelayed(object : Runnable {
            override fun run() {
                findViewById<TextView>(R.id.tv_error)?.hideView()
            }

        }, 3_000)
    }

    override fun dismiss() {
        super.dismiss()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_apply_join_chat)
        setCanceledOnTouchOutside(false)

        // The counter starts at 0; until the first edit, tv_confirm keeps the enabled state the
        // layout gives it.
        findViewById<TextView>(R.id.tv_limit).text =
            String.format(VisionApplication.getInstance().getString(R.string.chat_join_reason_limit), 0)

        findViewById<android.widget.EditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = findViewById<EditText>(R.id.et_input).text.toString().length
                // Empty text disables confirm, e.g. deleting the last character gives length 0 and
                // isEnabled false.
                findViewById<TextView>(R.id.tv_confirm).isEnabled = length != 0
                findViewById<TextView>(R.id.tv_limit).text = String.format(
                    VisionApplication.getInstance().getString(R.string.chat_join_reason_limit),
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
            // The dialog stays open after submit; closing it is left to cancel or to a dismiss
            // call from outside.
            listener?.onSubmit(findViewById<android.widget.EditText>(R.id.et_input).text.toString())
        }
    }

    override fun show() {
        super.show()
        val window = window
        val atrs = window?.attributes
        // Set after super.show(), which runs onCreate on first show, so the screen width less
        // dp2px of 104f and a wrapped height replace the theme's window size.
        atrs?.width = (context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 104f))
        atrs?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = atrs
    }
}
