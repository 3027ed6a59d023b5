/*
 * Shows a full-screen dialog where the user types a six-digit pay password on a custom keyboard,
 * then sends it, AES-hex-encrypted, to the server for checking. The keyboard fills a PasswordView,
 * whose change callback enables the confirm button. Confirm starts a request whose observer is
 * kept in disposable, so a second confirm or a dismiss disposes the one in flight. Results go back
 * through the listener: onPwdInput with the encrypted password on success, onPwdCancel on a wrong
 * password or a failure, and onPwdForgot from the forget link.
 */
package com.brisazo.vision.vsnapp.pay.paypwd

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.google.common.base.Optional
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.pay.PwdParam
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.PasswordKeyboardView
import com.brisazo.vision.vsnapp.support.widget.PasswordView
import com.brisazo.vision.vsnapp.utils.AesHexCipher

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 输入支付密码弹窗
 */
@NBSInstrumented
class PayPwdInputDialogFragment : DialogFragment() {

    /**
     * Cleared in onDestroyView. Every call through it uses a safe call, so once it is null,
     * results are dropped without error.
     */
    private var listener: PayPwdInputListener? = null
    private val handler = Handler()
    /**
     * When non-null, this value decides whether tv_open_hint is shown, in place of the user's
     * quick-pay setting.
     */
    private var openHintOverride: Boolean? = null

    fun setListener(listener: PayPwdInputListener?) {
        this.listener = listener
    }

    fun getListener(): PayPwdInputListener? {
        return listener
    }

    override fun getTheme(): Int {
        return R.style.custom_dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pwd_input, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    /**
     * Holds the observer of the latest verify request, which is itself the Disposable used to
     * cancel that request.
     */
    private var disposable: Disposable? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Passing null removes every pending callback and message on this handler before the
        // in-flight request is disposed.
        handler.removeCallbacksAndMessages(null)
        disposable.disposeRequest()
    }

    override fun onStart() {
        super.onStart()
        // Sizing the window in onStart makes cl_root cover the whole screen, so a tap anywhere
        // outside cl_pwd dismisses the dialog.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<PasswordKeyboardView>(R.id.pwd_keyboard).apply {
            setPasswordView(requireView().findViewById(R.id.pwd_view))
        }
        requireView().findViewById<PasswordView>(R.id.pwd_view).onPasswordChangedListener = object : PasswordView.OnPasswordChangedListener {
                override fun onPasswordChanged(password: String) {
                    requireView().findViewById<TextView>(R.id.tv_error).setVisible(true)
                    // Confirm is enabled only at exactly six characters: five gives disabled, six
                    // gives enabled.
                    requireView().findViewById<TextView>(R.id.tv_confirm).isEnabled = password.length == 6
                }
            }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmPayment()
        }
        requireView().findViewById<TextView>(R.id.tv_forget).setOnClickListener {
            trackClickEvent("输入密码-忘记密码")
            // The dialog is dismissed before onPwdForgot is called, so the listener runs while the
            // dialog is already closing.
            dismissAllowingStateLoss()
            listener?.onPwdForgot()
        }
        requireView().findViewById<ImageView>(R.id.ic_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // consumes taps on the password panel so they don't reach cl_root and close the dialog
        requireView().findViewById<ConstraintLayout>(R.id.cl_pwd).setOnClickListener { }
        // If there is no override, the hint shows unless quick pay is on. For example, onOff true
        // hides it, while a missing entry or a null userId (looked up as "") gives false, which is
        // negated to true, so the hint shows.
        val openHint = openHintOverride
            ?: (PayPasswordManager.quickPaySettings[UserHelper.getUser().userId ?: ""]?.onOff
                ?: false).not()
        requireView().findViewById<TextView>(R.id.tv_open_hint).setVisible(openHint)
    }

    private fun confirmPayment() {
        trackClickEvent("输入密码-确认")
        // Disposes any earlier request, so only the latest confirm's result reaches the listener.
        disposable.disposeRequest()
        // Only the encrypted hex is sent, and the same value is passed to onPwdInput.
        val pwd = AesHexCipher.encryptToHex(requireView().findViewById<PasswordView>(R.id.pwd_view).getInputPassword())
        val single = HttpApiFactory.getRelationApi().verifyPayPassword(PwdParam(pwd))
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<HashMap<String, Boolean>>() {
            override fun onData(value: Optional<HashMap<String, Boolean>>) {
                // Counts as success only when the body holds "verify" mapped to true. An absent
                // body, a missing key or false all take the wrong-password branch.
                val success = value.orNull()?.get("verify") == true
                if (success) {
                    listener?.onPwdInput(pwd)
                    dismissAllowingStateLoss()
                } else {
                    listener?.onPwdCancel()
                    clearPasswordFields()
                    AppToast.showToast("密码错误,请重试")
                }
            }

            override fun onFailure(e: Int, errorMsg: String?) {
                super.onFailure(e, errorMsg)
                listener?.onPwdCancel()
                // Codes above 1000 clear the entered digits, while lower codes keep them for a
                // retry. Either way, the error text is shown, falling back to a network message
                // when errorMsg is null.
                if (e > 1000) {
                    clearPasswordFields()
                }
                requireView().findViewById<TextView>(R.id.tv_error).show()
                requireView().findViewById<TextView>(R.id.tv_error).text = errorMsg ?: "网络异常,请重试"
            }
        }
        single.subscribe(observer)
        // Stored so the next confirm or onDismiss can dispose this request.
        disposable = observer
    }

    private fun clearPasswordFields() {
        requireView().findViewById<PasswordView>(R.id.pwd_view).clearPassword()
        // The password is now empty, so confirm is disabled until six characters are entered
        // again.
        requireView().findViewById<TextView>(R.id.tv_confirm).isEnabled = false
    }

    private fun trackClickEvent(eventName: String) {
        EventBuilder("NativeAppClick").apply {
            setEventName(eventName)
            setTitle("订单确认页")
            track3()
        }
    }

    private fun Disposable?.disposeRequest() {
        // Skips null and already-disposed values, so calling this repeatedly is harmless.
        if (this != null && !isDisposed) {
            dispose()
        }
    }
}
