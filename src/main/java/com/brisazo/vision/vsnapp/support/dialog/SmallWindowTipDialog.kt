/*
 * Shows a non-cancelable guide to the live small-window mode, with confirm and cancel reported
 * through SmallWindowTipListener.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.brisazo.vision.ktx.setOnSafeClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.utils.AppUtil

/**
 * 小窗口模式指引弹窗
 */
class SmallWindowTipDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    var listener: SmallWindowTipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_live_small_window_tip)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnSafeClickListener {
            // Confirm dismisses first, then notifies.
            dismiss()
            listener?.onConfirm()
        }
        // Runs on the first show of each instance, before either button is pressed, so the AppUtil
        // call happens even if the user cancels.
        AppUtil.hideGuideSmallWindowTip()
    }


    interface SmallWindowTipListener {
        fun onConfirm()
        fun onCancel()
    }
}
