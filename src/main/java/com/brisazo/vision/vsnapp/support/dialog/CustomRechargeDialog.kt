/*
 * Collects a custom top-up amount in a fixed-width dialog. It passes the amount to a
 * RechargeListener only when the agreement box is checked and the amount is between 1 and 10000.
 * The companion show() attaches the listener and shows the dialog. onCreate inflates the binding,
 * shows the tip for 0, builds the clickable agreement text, and wires the watcher and buttons. The
 * dialog is its own TextWatcher: every edit refreshes the tip and strips a leading zero.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogCustomRechargeBinding
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.belromex.domain.DomainManager

class CustomRechargeDialog(val activity: FragmentActivity) :
    Dialog(activity, R.style.AskDialogStyle), TextWatcher {

    private lateinit var binding: DialogCustomRechargeBinding
    private var listener: RechargeListener? = null

    /**
     * Handler() with no Looper argument binds to the looper of the creating thread, so the dialog
     * must be built on a thread that has one.
     */
    private val handler = Handler()

    fun interface RechargeListener {
        fun onAmountConfirmed(amount: Int)
    }

    companion object {
        /**
         * The listener is assigned before show(). Nothing else sets it, and the submit handler
         * reads it when clicked.
         */
        fun show(activity: FragmentActivity, listener: RechargeListener) {
            CustomRechargeDialog(activity).run {
                this.listener = listener
                show()
            }
        }
    }

    override fun show() {
        super.show()
        val window = window
        val lp = window?.attributes
        lp?.width = DensityUtils.dp2px(activity, 270f)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp

        // The keyboard request runs 300 ms after show(). binding is ready by then because onCreate
        // runs inside super.show(). dismiss removes this pending post.
        handler.postDelayed({

            showSoftKeyboard(binding.amountEdit)
        }, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DialogCustomRechargeBinding.inflate(LayoutInflater.from(activity))
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)

        // This runs before the watcher is attached, so the tip shows 0 before any input.
        updateAmountTip(null)
        setupAgreement()
        bindInputWatcher()
        bindListeners()
    }


    private fun bindInputWatcher() {
        binding.amountEdit.addTextChangedListener(this)
    }
    private fun bindListeners() {
        // This only restyles the submit button. The box is checked again at submit time, so an
        // unchecked box still lets the click reach the toast branch.
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.submitText.setBackgroundResource(R.drawable.bg_primary_color_round_6)
                binding.submitText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_333333
                    )
                )
            } else {
                binding.submitText.setBackgroundResource(R.drawable.bg_999999_r6)
                binding.submitText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.white
                    )
                )
            }
        }

        binding.closeView.onSingleClick {
            dismiss()
        }

        binding.submitText.onSingleClick {
            val agreeCheck = findViewById<CheckBox>(R.id.agreement_check_box)
            if (agreeCheck.isChecked) {
                // Empty, non-numeric or out-of-Int-range text falls back to 0 through toIntOrNull,
                // and 0 is rejected. For example, "12000" takes the over-limit branch and is
                // clamped to 10000.
                val text = binding.amountEdit.text?.toString()?.toIntOrNull() ?: 0
                if (text == 0) {
                    showErrorTitle("请输入充值金额")
                } else if (text > 10000) {
                    val tipString = activity.getString(R.string.string_max_recharge_amount)
                    showErrorTitle(tipString)
                    binding.amountEdit.setText("10000")
                    // 5 is the length of "10000", so the cursor lands at the end.
                    binding.amountEdit.setSelection(5)
                } else {
                    listener?.onAmountConfirmed(text)
                    dismiss()
                }
            } else {
                AppToast.showToast("请勾选充值协议")
            }
        }
    }
    private fun setupAgreement() {
        binding.agreePlaceTv.movementMethod = LinkClickMovementMethod

        val clickText = SpannableStringBuilder()
        clickText.append("我已阅读并同意签订")
        // This is the start offset of the protocol title. The ClickableSpan below covers only the
        // bracketed name, not the leading sentence.
        val protocolStartIndex = clickText.length
        clickText.append(
            "《${activity.getString(R.string.app_name)}用户充值协议》",
            ForegroundColorSpan(Color.parseColor("#4c97ff")),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        clickText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openRechargeProtocol()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Turns off the default underline, so the link keeps only its foreground color.
                ds.isUnderlineText = false
            }
        }, protocolStartIndex, clickText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.agreePlaceTv.text = clickText
        binding.agreePlaceTv.highlightColor = Color.TRANSPARENT
    }
    private fun updateAmountTip(amount: String?) {
        // Null or blank input shows 0 in the tip. Any other text goes in as typed, so the tip
        // mirrors the field exactly.
        val num = if (amount.isNullOrBlank()) "0" else amount
        binding.amountTip.text = activity.getString(R.string.string_custom_recharge_tip, num)
    }

    private fun showErrorTitle(tipString: String) {
        binding.customTitle.text = tipString
        binding.customTitle.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.color_dd0000
            )
        )
    }

    private fun openRechargeProtocol() {
        activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
            putExtra(
                WebViewActivity.webDataKey,
                WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.PAY_RECHARGE_PROTOCOL))
                    .title(activity.getString(R.string.pay_recharge_declaration))
                    .canShowH5Title(false)
                    .build()
            )
        })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateAmountTip(s?.toString())
    }
    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        // Removes one leading zero per change when more characters follow. For example, "05"
        // becomes "5" while a lone "0" stays. replace fires the watcher again, so "005" is
        // stripped twice down to "5".
        if (text.length > 1 && text.startsWith("0")) {
            s?.replace(0, 1, "")
        }
    }

    override fun dismiss() {
        // Clears the pending keyboard post so it cannot run against the view after the dialog
        // closes.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    private fun showSoftKeyboard(view: View?) {
        if (view == null) return
        // If no InputMethodManager is returned, the request is skipped. Flag 0 asks for no extra
        // show options.
        val immManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        immManager?.showSoftInput(view, 0)
    }

}
