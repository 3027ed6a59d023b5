/*
 * Builds a two-button confirm/cancel dialog. The nested Builder collects texts, colors and
 * listeners, and build() copies them into a new dialog through setup. onCreate then applies those
 * values to the dialog_choose layout. onCreate reads the fields only once, so values must be set
 * before the dialog is first shown. show() widens the window to the screen width minus a fixed dp
 * margin.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface.OnClickListener
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R

class ChooseDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    /**
     * Null keeps the button color set by the layout, because onCreate calls setTextColor only when
     * a value is present.
     */
    private var confirmTextColor: Int? = null
    private var cancelTextColor: Int? = null
    private var title: String = ""
    private var message: String = ""
    private var confirmText: String = ""
    private var confirmListener: OnClickListener? = null
    private var cancelText: String = ""
    private var cancelListener: OnClickListener? = null


    class Builder(private val context: Context) {
        private var title: String = ""
        private var message: String = ""
        /**
         * These defaults apply when setConfirmButton or setCancelButton is never called. Both
         * buttons still appear, and their listener is null if none was set.
         */
        private var confirmText: String = "确认"
        private var confirmListener: OnClickListener? = null
        private var cancelText: String = "取消"
        private var cancelListener: OnClickListener? = null
        private var confirmTextColor: Int? = null
        private var cancelTextColor: Int? = null


        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setConfirmButton(btnText: String, onClickListener: OnClickListener): Builder {
            this.confirmText = btnText
            this.confirmListener = onClickListener
            return this
        }
        fun setCancelButton(btnText: String, onClickListener: OnClickListener): Builder {
            this.cancelText = btnText
            this.cancelListener = onClickListener
            return this
        }

        fun setConfirmTextColor(confirmTextColor : Int?):Builder{
            this.confirmTextColor = confirmTextColor
            return this
        }
        fun setCancelTextColor(cancelTextColor : Int?):Builder{
            this.cancelTextColor = cancelTextColor
            return this
        }

        fun build(): ChooseDialog {
            val dialog = ChooseDialog(context)
            // cancelListener goes last, after the two colors, to match setup's parameter order.
            dialog.setup(title, message, confirmText, confirmListener,cancelText,confirmTextColor,cancelTextColor,cancelListener)
            return dialog
        }
    }

    /**
     * This can also be called on a dialog created with the constructor. It must run before the
     * first show, because onCreate reads these fields only when the dialog is created.
     */
    public fun setup(
        title: String,
        message: String,
        confirmText: String,
        confirmListener: OnClickListener?,
        cancelText: String,
        confirmTextColor: Int?,
        cancelTextColor: Int?,
        cancelListener: OnClickListener?
    ) {
        this.title = title
        this.message = message
        this.confirmText = confirmText
        this.confirmListener = confirmListener
        this.cancelText = cancelText
        this.cancelListener =  cancelListener
        this.confirmTextColor = confirmTextColor
        this.cancelTextColor = cancelTextColor

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose)

        findViewById<TextView>(R.id.tv_title).apply {
            text = this@ChooseDialog.title
        }

        // An empty message hides the message view instead of leaving a blank line.
        if (message.isEmpty()) {
            findViewById<TextView>(R.id.tv_message).gone()//无消息内容
        } else {
            findViewById<TextView>(R.id.tv_message).visible()//有消息内容
            findViewById<TextView>(R.id.tv_message).text = this@ChooseDialog.message
        }

        findViewById<TextView>(R.id.btn_confirm).apply {
            text = confirmText
            onSingleClick {
                // The confirm listener receives which = 0 and the cancel listener receives which =
                // 1. Neither handler here dismisses the dialog, so a listener that wants the
                // dialog closed must call dismiss itself.
                confirmListener?.onClick(this@ChooseDialog, 0)
            }
        }

        confirmTextColor?.let {
            findViewById<TextView>(R.id.btn_confirm).setTextColor(it)
        }

        findViewById<TextView>(R.id.btn_cancel).apply {
            text = cancelText
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    cancelListener?.onClick(this@ChooseDialog, 1)

                }
            })
        }

        cancelTextColor?.let {
            findViewById<TextView>(R.id.btn_cancel).setTextColor(it)
        }

    }


    /**
     * The attributes are changed after super.show() has set up the window. The width is the screen
     * width minus 104dp. For example, a 1080px screen where dp2px returns 312px for 104dp gives
     * 768px.
     */
    override fun show() {
        super.show()
        val window = window
        val lp = window?.attributes
        lp?.width = context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 108f -4f)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }
}
