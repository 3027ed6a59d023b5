/*
 * Shows a fixed-width dialog with two buttons and reports which one was tapped to a
 * ProtocolTipListener. The companion show() stores the listener and then shows the dialog. Showing
 * runs onCreate, which inflates the binding and wires the buttons, and then resizes the window.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogProtocolTipBinding

class ProtocolTipDialog(
    private val activity: FragmentActivity
) : Dialog(activity, R.style.AskDialogStyle) {

    private lateinit var binding: DialogProtocolTipBinding

    private var listener: ProtocolTipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogProtocolTipBinding.inflate(LayoutInflater.from(activity))
        setContentView(binding.root)

        setupButtons()
    }

    private fun setupButtons() {
        // Each button calls the listener first and then dismisses the dialog. With no listener
        // set, a tap only dismisses it.
        binding.left.setThrottledClickListener {
            listener?.onCancel()
            dismiss()
        }
        binding.right.setThrottledClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // This runs after super.show(), so onCreate has already built the content. The edited
        // params are written back to the window, which applies the 270dp width with a height that
        // fits the content.
        window?.attributes?.apply {
            width = DensityUtils.dpToPx(activity, 270f)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also { window?.attributes = it }
    }

    interface ProtocolTipListener {
        fun onConfirm()
        fun onCancel()
    }

    companion object {
        fun show(activity: FragmentActivity, listener: ProtocolTipListener) {
            ProtocolTipDialog(activity).apply {
                this.listener = listener
                show()
            }
        }
    }
}
