/*
 * Shows a full-width dialog pinned to the bottom of the screen with two text buttons from
 * `dialog_anchor_notify`. Each button calls its matching `listener` callback and then dismisses
 * the dialog. The buttons are wired in `onViewCreated`, after the view has been inflated.
 * `onDismiss` then clears the listener, so the caller must assign it again before showing the same
 * instance.
 */
package com.brisazo.vision.vsnapp.anchor.widght

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.brisazo.vision.vsnapp.R

/**
 * 底部弹出的主播通知设置对话框
 */
class AnchorNotifyDialog : DialogFragment() {

    /**
     * The caller sets this before showing the dialog. It stays nullable, so a click with no
     * listener only dismisses.
     */
    var listener: AnchorNotifyListener? = null

    /**
     * Uses `view!!`, so it must run only after `onCreateView` has returned a view. `onViewCreated`
     * guarantees this.
     */
    private fun bindClickListeners() {
        view!!.findViewById<TextView>(R.id.close_notify).setOnClickListener {
            listener?.onCloseClicked()
            dismissAllowingStateLoss()
        }
        view!!.findViewById<TextView>(R.id.cancel_follow).setOnClickListener {
            listener?.onCancelFollowClicked()
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_anchor_notify, container, false)
    }

    override fun getTheme(): Int {
        return R.style.CommonDialogTheme
    }

    /**
     * The window is adjusted after `super.onStart()`, once the dialog's window is available. Its
     * height follows the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }
}
