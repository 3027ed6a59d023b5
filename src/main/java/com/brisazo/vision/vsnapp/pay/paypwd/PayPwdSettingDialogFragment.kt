/*
 * Collects a new six-digit payment password in two rounds, a first entry and then a matching
 * confirmation, and sends it to the relation API. The keypad feeds PasswordView, whose change
 * listener controls whether confirm is enabled. Each confirm tap goes to processPassword, which
 * stores the first entry in firstPassword or compares the second entry against it. After a match,
 * submitPassword encrypts the entry and posts it with the certification held by
 * CertificationHolder, then passes the result to callback. Every way of closing runs onDismiss,
 * which clears that certification and cancels the request.
 */
package com.brisazo.vision.vsnapp.pay.paypwd

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.google.common.base.Optional
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.pay.PwdParam
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.CertificationHolder
import com.brisazo.vision.vsnapp.support.widget.PasswordKeyboardView
import com.brisazo.vision.vsnapp.support.widget.PasswordView
import com.brisazo.vision.vsnapp.utils.AesHexCipher

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

@NBSInstrumented
class PayPwdSettingDialogFragment : DialogFragment() {
    /**
     * Empty while the first entry is awaited; otherwise holds that entry. A mismatch leaves it
     * set, so only the confirmation is re-entered.
     */
    private var firstPassword = ""
    /**
     * The pending setPayPassword subscription, disposed before a resubmit and on dismiss so a late
     * response is dropped.
     */
    private var disposable: Disposable? = null
    var callback: PayPwdResultListener? = null
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_pwd_setting, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Responses handled after the view is destroyed find a null callback and notify nobody.
        callback = null
    }

    /**
     * Runs for the close icon, a background tap, success and failure alike, so the certification
     * is cleared on every exit.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        CertificationHolder.clearCertification()
        disposeSubscription(disposable)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // -1 is MATCH_PARENT, so the window fills the screen and cl_root lies under every tap
            // outside the password panel.
            setLayout(-1, -1)
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Key presses change the PasswordView's content, which fires the listener below.
        requireView().findViewById<PasswordKeyboardView>(R.id.pwd_keyboard).setPasswordView(requireView().findViewById(R.id.pwd_view))
        requireView().findViewById<PasswordView>(R.id.pwd_view)
            .onPasswordChangedListener = object : PasswordView.OnPasswordChangedListener {
                override fun onPasswordChanged(password: String) {
                    requireView().findViewById<TextView>(R.id.tv_fail).hide()
                    // With five digits confirm stays disabled; the sixth enables it, and deleting
                    // one disables it again.
                    requireView().findViewById<TextView>(R.id.tv_confirm).isEnabled = password.length == 6
                }
            }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener { processPassword() }
        requireView().findViewById<ImageView>(R.id.ic_close).setOnClickListener { dismissAllowingStateLoss() }
        // Because the root fills the window (see onStart), tapping around the panel closes the
        // dialog just like the close icon.
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<ConstraintLayout>(R.id.cl_pwd).setOnClickListener(TrackingClickListener.instance)

    }

    override fun getTheme(): Int {
        return R.style.custom_dialog
    }

    /**
     * Example: entering 123456 stores it and switches the labels to the confirmation step.
     * Entering 123456 again submits, while 654321 shows tv_fail, clears the field and keeps 123456
     * for the next try.
     */
    private fun processPassword() {
        if (isPasswordEmpty()) {
            // Read before resetPasswordInput clears the view, otherwise the entry would be lost.
            firstPassword = requireView().findViewById<PasswordView>(R.id.pwd_view).getInputPassword()
            resetPasswordInput()
            requireView().findViewById<TextView>(R.id.tv_top).text = "确认支付密码"
            requireView().findViewById<TextView>(R.id.tv_confirm).text = "确定"
            trackClick("设置密码-下一步")
        } else {
            if (firstPassword == requireView().findViewById<PasswordView>(R.id.pwd_view).getInputPassword()) {
                requireView().findViewById<TextView>(R.id.tv_fail).hide()
                submitPassword()
            } else {
                requireView().findViewById<TextView>(R.id.tv_fail).setVisible(true)
                resetPasswordInput()
            }

            // Tracked whether or not the entries matched.
            trackClick("设置密码-确认")
        }
    }

    /**
     * A stored first entry cannot be empty, because confirm is enabled only at six characters.
     */
    private fun isPasswordEmpty(): Boolean = firstPassword.isEmpty()

    private fun resetPasswordInput() {
        requireView().findViewById<PasswordView>(R.id.pwd_view).clearPassword()
        // Disabled explicitly so the cleared field cannot be confirmed before six digits are
        // entered again.
        requireView().findViewById<TextView>(R.id.tv_confirm).isEnabled = false
    }


    /**
     * Encrypts the confirmed entry to hex with AesHexCipher. On success the encrypted string, not
     * the plain digits, goes to callback; on failure the server message does. Both paths dismiss,
     * which triggers the onDismiss cleanup.
     */
    private fun submitPassword() {
        // Drops any earlier request so only one response can reach callback.
        disposeSubscription(disposable)
        val pwd = AesHexCipher.encryptToHex(requireView().findViewById<PasswordView>(R.id.pwd_view).getInputPassword())
        val d = HttpApiFactory.getRelationApi()
            .setPayPassword(PwdParam(pwd , CertificationHolder.certification))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Any>() {
                override fun onData(value: Optional<Any>) {
                    callback?.onPwdSuccess(pwd)
                    dismissAllowingStateLoss()
                }

                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    callback?.onPwdError(message)
                    dismissAllowingStateLoss()
                }
            })
        disposable = d as Disposable
    }

    /**
     * A null or already disposed subscription is skipped, so this can run before any request or
     * repeatedly.
     */
    private fun disposeSubscription(c: Disposable?) {
        if (c != null && !c.isDisposed) {
            c.dispose()
        }
    }

    /**
     * Sends a NativeAppClick event under the given name with a fixed page title.
     */
    private fun trackClick(eventName: String) {
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName(eventName)
        event.setTitle("订单确认页")
        event.track()
    }

    @NBSInstrumented
    private class TrackingClickListener : View.OnClickListener {

        companion object {
            /**
             * The listener holds no state, so one shared instance serves every dialog.
             */
            val instance: TrackingClickListener = TrackingClickListener()
        }

        // Consumes clicks on the password panel so they do not reach cl_root and dismiss the dialog.
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
        }
    }
}
