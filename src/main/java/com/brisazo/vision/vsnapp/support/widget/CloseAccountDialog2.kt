/*
 * Shows a non-cancellable dialog that collects a verification code and sends it to close the
 * user's account. onCreate inflates the layout and wires the listeners. It also posts a 300 ms
 * delayed task that opens a PicVerifyDialog for the user's decoded phone. A complete code enables
 * confirm, which tells the callback the code and then calls relationApi.closeAccount with the
 * results observed on the main thread. Success notifies the callback, toasts and dismisses.
 * Failure either shows an inline error and clears the input, or toasts and dismisses. dismiss
 * removes the pending task, clears the callback and disposes the stored requests.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.common.base.Optional
import com.brisazo.data.user.VerifyCode
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.dialog.PicVerifyDialog
import com.brisazo.vision.vsnapp.support.widget.verify.VerificationCodeView
import com.brisazo.vision.vsnapp.utils.AppUtil
import io.reactivex.android.schedulers.AndroidSchedulers

class CloseAccountDialog2(context: Context) : Dialog(context, R.style.close_account_dialog),
    View.OnClickListener, VerificationCodeView.OnCodeChangeListener {
    /**
     * Gets onCodeSubmitted, onSuccess and onCancel. dismiss sets it to null, so it must be
     * assigned again before the dialog is reused.
     */
    var callback: VerifyCodeListener? = null
    private var verifyCodeRequest: ResultSingleObserver<VerifyCode>? = null
    /**
     * Kept so dismiss can dispose the in-flight close request.
     */
    private var closeAccountRequest: ResultSingleObserver<Any>? = null

    /**
     * The no-argument Handler binds to the constructing thread's looper, so the dialog must be
     * built on a looper thread.
     */
    private val handler = Handler()

    /**
     * Held in a field so dismiss can remove this exact instance if the dialog closes before the
     * 300 ms delay ends.
     */
    private val showPhoneTask = object : Runnable {
        override fun run() {
            showPhoneConfirm()
        }
    }

    private fun showPhoneConfirm() {
        // With no decoded phone the method returns, and no picture verification dialog appears.
        val phone = UserHelper.getUser().getDecodedPhone() ?: return
        val dialog = PicVerifyDialog(context)
        dialog.setPhone(phone)
        dialog.listener = CloseAccountTokenCallback()
        dialog.show()
    }

    class CloseAccountTokenCallback : PicVerifyDialog.VerifySuccessListener {
        override fun onVerified(tokenId: String) {

        }
    }

    private fun initViews() {
        // Neither the back key nor an outside touch closes the dialog; only the close icon and the
        // request outcomes do.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<IconFontView>(R.id.icon_close).setOnClickListener(this)
        val bottomConfirm = findViewById<TextView>(R.id.bt_confirm)
        bottomConfirm.setThrottleClickListener(500L, this)
        // Each edit of the code reaches onCodeChanged.
        findViewById<VerificationCodeView>(R.id.verification_code).setOnCodeFinishListener(this)
        // A tap on the empty container area reopens the keyboard through onClick.
        findViewById<ConstraintLayout>(R.id.dialog_container).setOnClickListener(this)
    }

    private fun handleSubmitError(errorCode: Int, message: String?) {
        when (errorCode) {
            //27002 验证码错误
            27002 -> {
                val errorText = findViewById<TextView>(R.id.verification_code_hint)
                errorText.text = message ?: "验证码有误，请重新输入"
                errorText.isActivated = true
                val verificationCodeView = findViewById<VerificationCodeView>(R.id.verification_code)
                // The input is cleared so the user retypes the code. The hint keeps its error
                // state until onCodeChanged sees a non-empty, non-error code.
                verificationCodeView.clearInput()
            }
            else -> {
                // A null message skips the toast, but the dialog still closes.
                if (message != null) AppToast.showToast(message)
                dismiss()
            }
        }

    }

    private fun submitVerifyCode(code: String) {
        val memberId = AppUtil.getDistinctId()
        val observer = object : ResultSingleObserver<Any>() {
            override fun onData(data: Optional<Any>) {
                // The callback runs before dismiss because dismiss sets callback to null.
                callback?.let {
                    it.onSuccess()
                }
                AppToast.showToastRes(R.string.close_account_success)
                dismiss()
            }

            override fun onFailure(code: Int, msg: String?) {
                handleSubmitError(code, msg)
            }

        }
        // observeOn(mainThread) lets onData and onFailure touch views and show toasts safely on
        // the UI thread.
        ApiManager.relationApi.closeAccount(memberId, code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        // Each confirm overwrites this reference, so dismiss disposes only the most recent
        // request.
        closeAccountRequest = observer
    }

    private fun onConfirm() {
        val verificationCode = findViewById<VerificationCodeView>(R.id.verification_code)
        val code = verificationCode.getResult()
        // The listener hears the code before the request is sent.
        callback?.let {
            it.onCodeSubmitted(code)
        }
        submitVerifyCode(code)
    }

    override fun onCodeChanged(view: View?, code: String?, complete: Boolean, isError: Boolean) {
        val button = findViewById<TextView>(R.id.bt_confirm)
        // Re-evaluated on every change, so deleting a digit disables confirm again.
        button.isEnabled = complete

        // Restores the default hint and clears the activated error state that handleSubmitError
        // set, but only once a valid non-empty code is being typed.
        if (code.isNullOrEmpty() || isError) return
        val hint = findViewById<TextView>(R.id.verification_code_hint)
        hint.text = context.getString(R.string.verification_code_hint)
        hint.isActivated = false
    }

    override fun dismiss() {
        handler.removeCallbacks(showPhoneTask)
        callback = null
        verifyCodeRequest?.dispose()
        verifyCodeRequest = null
        closeAccountRequest?.dispose()
        closeAccountRequest = null
        // dismiss is also reached from the success and failure paths, so super.dismiss runs only
        // while the dialog is showing.
        if (isShowing) {
            super.dismiss()
        }
    }

    override fun onClick(v: View?) {
        // v is compared by equality with each looked-up view; any other view matches no branch.
        when(v) {
            findViewById<TextView>(R.id.bt_confirm) -> {
                onConfirm()
            }
            findViewById<IconFontView>(R.id.icon_close) -> {
                // onCancel must fire before dismiss, which clears the callback.
                callback?.onCancel()
                dismiss()
            }
            findViewById<ConstraintLayout>(R.id.dialog_container) -> {
                findViewById<VerificationCodeView>(R.id.verification_code).showKeyboard()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_verify_code)
        initViews()

        // The picture verification dialog opens 300 ms after creation unless dismiss removes the
        // task first.
        handler.postDelayed(showPhoneTask, 300)
    }


}
