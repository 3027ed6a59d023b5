/*
 * Runs SMS-code login for a PhoneLoginDelegate. The view's encrypted phone, verify code, verify
 * token and the device id go to smsLogin. The returned token is saved, and then user info is
 * fetched; the result of that fetch decides whether the view hears onLoginSuccess or
 * onLoginCancelled. Only one request is tracked in loginRequest: phoneLogin disposes any earlier
 * one first, and onStop and onDestroy2 dispose it. User info comes back through
 * PhoneLoginUserInfoListener, which does nothing when its view() returns null.
 */
package com.brisazo.vision.vsnapp.me.login

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.user.TokenData
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.WeakUserCallback
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.logutil.LogUtil
import io.reactivex.Single

class PhoneLoginPresenter(val view: PhoneLoginDelegate) {
    /**
     * Observer of the SMS login in flight; null when none has started or after onFinish2.
     */
    private var loginRequest: ResultSingleObserver<TokenData>? = null
    private val tag = "PhoneLoginPresenter"

    /**
     * 校验手机号：至少11位且以1开头
     */
    fun onRetry(): Boolean {
        val phoneNumber2 = view.phoneNumber
        // Only the length floor and the first character are checked, so a 10-character input fails
        // while a 12-character input starting with 1 passes.
        if (phoneNumber2.length < 11 || !phoneNumber2.startsWith("1")) {
            AppToast.showToast(VisionApplication.from().getString(R.string.invalid_phone_number))
            return false
        }
        return true
    }

    fun onDestroy2(){
        onStop()
    }

    fun onStop() {
        onFinish2()
    }

    fun phoneLogin() {
        // Disposes any earlier request, so results from a previous attempt never reach the view
        // after a new attempt starts.
        onFinish2()

        LogUtil.d(tag, "[登录页] before phoneLogin", true)
        view.onCancel()
        // The call runs on the io.reactivex.schedulers.Schedulers.io() scheduler and its result is observed on the main
        // thread, because the callbacks touch the view.
        val observable: Single<Result<TokenData>> =
            ApiManager.userApi.smsLogin(view.getEncryptedPhone(), view.verifyCode, view.getVerifyTokenOrEmpty(), AppUtil.getDeviceId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val resultSingleObserver = object : ResultSingleObserver<TokenData>() {
            override fun onFailure(errorCode: Int, message: String?) {
                // The base handling runs first; then the view is told the login was cancelled, and
                // a null message is shown as an empty string.
                super.onFailure(errorCode, message)
                view.onLoginCancelled()

                LogUtil.d(tag, "[登录页] phoneLogin failed: $message", true)
                view.showMessage(message ?: "")
            }

            override fun onData(value: Optional<TokenData>) {
                // A token is saved even when the Optional is absent; success is decided only
                // later, by the user-info result.
                UserHelper.saveTokenData(value.orNull())
                LogUtil.d(tag, "[登录页] phoneLogin success", true)
                LoginHelper.fetchUserInfo(PhoneLoginUserInfoListener(this@PhoneLoginPresenter))
            }
        }

        observable.subscribeWith(resultSingleObserver)
        // Kept so that onFinish2 can dispose this request if the page stops or a new login starts.
        loginRequest = resultSingleObserver
    }

    private fun onFinish2() {
        loginRequest?.dispose()
        loginRequest = null
    }

    /**
     * Receives the user-info result; it reaches the view through the presenter's public view
     * field.
     */
    class PhoneLoginUserInfoListener(t: PhoneLoginPresenter) : WeakUserCallback<PhoneLoginPresenter>(t) {
        override fun onUserChanged(message: String?, user: User?) {
            view()?.let {
                if (user != null) {
                    it.view.onLoginSuccess()
                } else {
                    it.view.onLoginCancelled()
                    // Falls back to a fixed retry text when the server gives no message.
                    AppToast.showToast(message ?: "登录异常,请重试")
                    LogUtil.d("UserInfoListener4PhoneLogin", "[登录页] phoneLogin failed, afterGetUserInfo", true)
                }
            }
        }
    }
}
