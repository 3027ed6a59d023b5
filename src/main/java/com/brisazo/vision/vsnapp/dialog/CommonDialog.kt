/*
 * Shows DialogParams in a fixed layout at 80% of the screen width. onCreate fills the title, text
 * and both buttons, and each button dismisses the dialog before calling the listener with the same
 * params. The listener and the content gravity are plain fields, read at click time and in
 * onCreate, so both may be set before or after show.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.brisazo.data.DialogParams
import com.brisazo.vision.vsnapp.R

/**
 * A dialog of a title, a text and two buttons, from DialogParams: leftTv cancels, rightTv
 * confirms; either closes the dialog.
 */
class CommonDialog(context: Context, private val params: DialogParams) :
    Dialog(context, R.style.AskDialogStyle) {

    private var listener: DialogListener? = null
    private var contentGravity: Int? = null

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    /**
     * Gravity of the text (android.view.Gravity values).
     */
    fun setContentGravity(gravity: Int) {
        // Kept so that onCreate applies it if the layout is not yet set; the lookup below only
        // changes a view that already exists.
        contentGravity = gravity
        findViewById<TextView>(R.id.dialog_content)?.gravity = gravity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_params)
        // On a 1080-pixel-wide screen the dialog is 864 pixels wide, and its height wraps the
        // content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.8f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        findViewById<TextView>(R.id.dialog_title).text = params.title
        findViewById<TextView>(R.id.dialog_content).apply {
            text = params.contentTv
            contentGravity?.let { gravity = it }
        }
        findViewById<TextView>(R.id.dialog_left).apply {
            text = params.leftTv
            setOnClickListener {
                dismiss()
                listener?.onCancel(params)
            }
        }
        findViewById<TextView>(R.id.dialog_right).apply {
            text = params.rightTv
            setOnClickListener {
                dismiss()
                listener?.onConfirm(params)
            }
        }
    }
}
