/*
 * Asks for a password in a dialog that back press and outside touches cannot close. The typed
 * text, a cancel tap or a contact-teacher tap goes to a PwdLiveTipListener. The companion show()
 * sets the listener before showing, so the handlers bound in onCreate can reach it. None of the
 * three button handlers closes the dialog, so closing is left to the listener. Every dismiss first
 * hides the soft keyboard.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogPwdLiveTipBinding
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.WechatHelper

class PwdLiveTipDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    private lateinit var binding: DialogPwdLiveTipBinding

    var listener: PwdLiveTipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPwdLiveTipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        bindListeners()
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    private fun bindListeners() {
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Connect is enabled only while the text holds a non-whitespace character, so "  "
                // leaves it disabled. Its state before the first edit comes from the layout.
                binding.tvConnect.isEnabled = !s?.toString().isNullOrBlank()
            }
        })
        binding.tvCancel.setThrottledClickListener {
            hideKeyboard()
            // The elvis to Unit keeps the lambda's result Unit when no listener is set.
            listener?.onCancel() ?: Unit
        }
        binding.tvConnect.setThrottledClickListener {
            hideKeyboard()
            // The text is passed as typed, surrounding spaces included, and null text becomes an
            // empty string.
            listener?.onPasswordConfirm(binding.editText.text?.toString() ?: "") ?: Unit
        }
        binding.llConnectTeacher.setThrottledClickListener {

            // The tap does nothing unless requireWechatOpenAuth returns non-null. When it does,
            // the listener is still told even if WeChat is missing and only the toast was shown.
            if (AppUtil.requireWechatOpenAuth() != null) {
                if(WechatHelper.isWechatInstalled()){
                    WechatHelper.openWechat(context)
                }else{
                    AppToast.showToastRes(R.string.please_install_wechat)
                }
                listener?.onConnectTeacher() ?: Unit
            }
        }
    }

    override fun dismiss() {
        // Hiding here covers every close path, and it runs before super.dismiss while the root
        // view still has its window token.
        hideKeyboard()
        super.dismiss()
    }

    override fun show() {
        super.show()
        window?.attributes?.apply {
            width = DensityUtils.dpToPx(context, 270f)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also { window?.attributes = it }
    }

    interface PwdLiveTipListener {
        fun onPasswordConfirm(password: String)
        fun onConnectTeacher()
        fun onCancel()
    }

    companion object {
        fun show(activity: FragmentActivity, listener: PwdLiveTipListener): PwdLiveTipDialog {
            return PwdLiveTipDialog(activity).apply {
                this.listener = listener
                show()
            }
        }
    }
}
