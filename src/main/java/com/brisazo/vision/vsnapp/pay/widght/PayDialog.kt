/*
 * Bottom dialog offering WeChat and Alipay rows plus a cancel entry. Tapping a pay row calls the
 * matching PayChoiceListener method with the stored amount and then dismisses, while cancel only
 * dismisses. The launcher skips showing when a dialog with the same tag is already present.
 */
package com.brisazo.vision.vsnapp.pay.widght

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.vsnapp.R

@NBSInstrumented
class PayDialog : DialogFragment() {

    /**
     * Public, so callers may set it directly; when it is null, the pay rows only close the dialog.
     */
    var listener: PayChoiceListener? = null
    /**
     * Passed unchanged to whichever listener method fires; null when show omits it.
     */
    private var amount: Int? = null

    override fun getTheme() = R.style.CommonDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pay, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // Height wraps the content instead of using a fixed size.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {

        requireView().findViewById<LinearLayout>(R.id.wechat_layout).setOnClickListener {
            listener?.onWechatPaySelected(amount)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<LinearLayout>(R.id.ali_pay_layout).setOnClickListener {
            listener?.onAliPaySelected(amount)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.pay_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }

    }

    companion object PayDialogLauncher {
        fun show(fragmentManager: FragmentManager, listener: PayChoiceListener, amount: Int? = null) {
            val oldDialog = fragmentManager.findFragmentByTag(PayDialog::class.java.simpleName) as? PayDialog
            // An existing dialog is left as it is, so this call's listener and amount are dropped.
            if (oldDialog != null) {
                return
            }
            PayDialog().apply {
                this.amount = amount
                this.listener = listener
            }.show(fragmentManager, PayDialog::class.java.simpleName)
        }
    }
}
