/*
 * Shows a titled dialog whose message sits in an editable field, then hands the edited text to a
 * confirm callback. Builder collects the texts and listeners, and build() creates the dialog and
 * pushes them through configure(). onCreate() copies those fields into the layout when the dialog
 * is first created, so configure() has to run before show(). Neither button dismisses the dialog
 * itself; each listener receives the dialog and must close it. show() then narrows the window to
 * the screen width less a fixed margin.
 */
package com.brisazo.vision.vsnapp.circle.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R

/**
 * 通用编辑弹窗
 *
 */
class EditConfirmDialog constructor(context: Context) : Dialog(
    context, R.style.AskDialogStyle
) {
    /**
     * Holds what configure() stored until onCreate() writes it into the views; changing these
     * after the dialog is created does not update the views.
     */
    private var title: String = ""
    private var message: String = ""
    private var confirmText: String = ""
    private var cancelText: String = ""
    private var confirmListener: ConfirmListener? = null
    private var cancelListener: DialogInterface.OnClickListener? = null

    class Builder(private val context: Context) {
    
        private var title: String = ""
        private var message: String = ""
        /**
         * Defaults used when setConfirmButton or setCancelButton is never called; the matching
         * listener then stays null, so that button's click does nothing.
         */
        private var confirmText: String = "确认"
        private var confirmListener: ConfirmListener? = null
        private var cancelText: String = "取消"
        private var cancelListener: DialogInterface.OnClickListener? = null

        /**
         * Each call creates a new dialog from the current builder values; it is not shown here.
         */
        fun build(): EditConfirmDialog {
            val dialog = EditConfirmDialog(context)
            dialog.configure(
                title,
                message,
                confirmText,
                confirmListener,
                cancelText,
                cancelListener
            )
            return dialog
        }

        fun setCancelButton(btnText: String, onClickListener: DialogInterface.OnClickListener): Builder {
            cancelText = btnText
            cancelListener = onClickListener
            return this
        }

        fun setConfirmButton(btnText: String, onClickListener: ConfirmListener): Builder {
            confirmText = btnText
            confirmListener = onClickListener
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }
    }

    fun configure(
        title: String, message: String, btnConfirmText: String,
        confirmListener: ConfirmListener?, btnCancelText: String, cancelListener: DialogInterface.OnClickListener?
    ) {
        this.title = title
        this.message = message
        this.confirmText = btnConfirmText
        this.confirmListener = confirmListener
        this.cancelText = btnCancelText
        this.cancelListener = cancelListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_refuse_apply)
        findViewById<TextView>(R.id.tv_title).text = title

        // The message prefills the input, so the text passed to onConfirm starts as this message
        // and carries any edits.
        findViewById<EditText>(R.id.tv_message).setText(message)
        initMessageInput()
        findViewById<TextView>(R.id.btn_confirm).apply {
            text = confirmText
            setOnClickListener {
                // Reads the field at click time instead of caching it, so the callback gets the
                // current edit; the dialog stays open until the listener dismisses it.
                confirmListener?.onConfirm(this@EditConfirmDialog, this@EditConfirmDialog.findViewById<EditText>(R.id.tv_message)?.text.toString())
            }
        }
        findViewById<TextView>(R.id.btn_cancel).apply {
            text = cancelText
            setOnClickListener {
                // Passes 1 as the which argument; the dialog is not dismissed here.
                cancelListener?.onClick(this@EditConfirmDialog, 1)
            }
        }

    }

    override fun show() {
        super.show()
        // Sized after super.show(); for example, on a 1080 px wide screen at density 3, 104 dp is
        // 312 px, so the width is 768 px and the height wraps the content.
        val attributes = window?.attributes
        attributes?.width = context.resources.displayMetrics.widthPixels -
                DensityUtils.dipToPx(context, 104f)
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
    }
    private fun initMessageInput() {
        // Binds the message field, the counter TextView, the max-size string resource and the
        // value 20 through TextLimitHelper.
        TextLimitHelper.bindTextLimit(
            context,
            findViewById<EditText>(R.id.tv_message),
            findViewById<TextView>(R.id.tv_video_title_length),
            context.getString(R.string.desc_message_max_size),
            20
        )
    }

    /**
     * A fun interface, so callers can pass a Kotlin lambda; content is the field text read at
     * click time.
     */
    fun interface ConfirmListener {
        fun onConfirm(mDialog: EditConfirmDialog, content: String?)
    }
}
