/*
 * Shows a two-button confirm dialog. The nested builder collects the title, message, button labels
 * and listeners, and create() passes them into the dialog through configure. The dialog keeps
 * these values in fields until onCreate inflates dialog_apply and copies them into its views, so
 * configure must run before the dialog is first shown. show() then sets the window width from the
 * screen width and wraps the height to the content.
 */
package com.brisazo.vision.vsnapp.circle.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R

/**
 *  两个选项对话框
 */
class ConfirmDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {
    class ConfirmDialogBuilder(private val context: Context) {
        private var title: String = ""
        private var message: String = ""
        /**
         * Default button labels, used when setConfirmButton or setCancelButton is never called.
         * Title and message default to empty.
         */
        private var confirmText: String = "确认"
        private var cancelText: String = "取消"

        private var confirmListener: DialogInterface.OnClickListener? = null
        private var cancelListener: DialogInterface.OnClickListener? = null

        fun setTitle(title: String): ConfirmDialogBuilder {
            this.title = title
            return this
        }

        fun setMessage(message: String): ConfirmDialogBuilder {
            this.message = message
            return this
        }

        fun setCancelButton(btnText: String, clickListener: DialogInterface.OnClickListener): ConfirmDialogBuilder {
            this.cancelText = btnText
            this.cancelListener = clickListener
            return this
        }

        fun setConfirmButton(btnText: String, clickListener: DialogInterface.OnClickListener): ConfirmDialogBuilder {
            this.confirmText = btnText
            this.confirmListener = clickListener
            return this
        }

        /**
         * Returns a new dialog on each call. The builder keeps its values, so repeated calls give
         * dialogs with the same content.
         */
        fun create(): ConfirmDialog {
            val dialog = ConfirmDialog(context)
            dialog.configure(title, message, confirmText, confirmListener, cancelText, cancelListener)
            return dialog
        }
    }

    private var title: String = ""
    private var message: String = ""

    private var confirmText: String = ""
    private var confirmListener: DialogInterface.OnClickListener? = null

    private var cancelText: String = ""
    private var cancelListener: DialogInterface.OnClickListener? = null

    fun configure(
        title: String,
        message: String,
        confirmText: String,
        confirmListener: DialogInterface.OnClickListener?,
        cancelText: String,
        cancelListener: DialogInterface.OnClickListener?
    ) {
        this.title = title
        this.message = message
        this.confirmText = confirmText
        this.confirmListener = confirmListener
        this.cancelText = cancelText
        this.cancelListener = cancelListener
    }

    /**
     * The fields are read only here, so a configure call after the dialog is created does not
     * change views that are already filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_apply)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_message).text = message
        findViewById<TextView>(R.id.btn_confirm).text = confirmText
        // Neither button dismisses the dialog, so a listener must call dismiss itself, and a
        // button with no listener does nothing. Confirm reports which = 0 and cancel reports 1.
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            confirmListener?.onClick(this@ConfirmDialog, 0)
        }
        findViewById<TextView>(R.id.btn_cancel).text = cancelText
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            cancelListener?.onClick(this@ConfirmDialog, 1)
        }
    }

    /**
     * 显示后强制设置弹窗宽高
     */
    override fun show() {
        super.show()
        val attrs = window?.attributes
        // Width is the screen width minus DensityUtils.dpToPx(context, 104), that is 52 on each
        // side. If that conversion gives 312 px on a 1080 px wide screen, the dialog is 768 px
        // wide. These values are set after super.show() so they replace the size the window had
        // when shown.
        attrs?.width = context.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(context, 52F * 2)
        attrs?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attrs
    }
}
