/*
 * Runs WeChat login. A click registers this presenter on the default EventBus and sends a SendAuth
 * request through the IWXAPI from AppUtil. The authorization code returns as a VerificationCode
 * event and is exchanged with oauthLogin for the backend token. A non-null token is saved, and
 * user info is fetched through WechatUserInfoListener. From the code exchange onward, each failure
 * shows a toast and hides loading on the LoginView2. The view is held weakly and set by setView.
 * onDestroy cancels both requests and unregisters from EventBus.
 */
package com.brisazo.vision.vsnapp.me.login

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.user.TokenData
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.VerificationCode
import com.brisazo.vision.vsnapp.me.WeakUserCallback
import com.brisazo.vision.vsnapp.support.config.WeChatConstants
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.belromex.logutil.LogUtil
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

class WechatLoginPresenter {
    /**
     * Weak so the presenter does not keep the page alive; view yields null before setView or once
     * the page is collected.
     */
    private var viewRef: WeakReference<LoginView2>? = null
    /**
     * Disposable of the oauthLogin exchange in flight.
     */
    private var loginRequest: io.reactivex.disposables.Disposable? = null
    private val tag = "WechatLoginPresenter"

    private val view: LoginView2?
        get() = viewRef?.get()

    class WechatUserInfoListener(t: WechatLoginPresenter) : WeakUserCallback<WechatLoginPresenter>(t) {
        override fun onUserChanged(message: String?, user: User?) {
            view()?.let {
                if (user != null) {
                    // Goes through the presenter's onLoginSuccess, which forwards to the view's
                    // onAccountSaved.
                    it.onLoginSuccess()
                } else {
                    AppToast.showToast("微信登录错误")
                    LogUtil.d("UserInfoListener4WechatLogin", "[登录页] wechatLogin failed, afterGetUserInfo", true)
                    // The presenter's onWechatError hides the loading indicator.
                    it.onWechatError()
                }
            }
        }
    }

    fun setView(delegateListener: LoginView2) {
        viewRef = WeakReference(delegateListener)
    }

    fun onWechatClick() {
        LogUtil.d(tag, "[登录页] onWechatClick", true)
        // 拉起微信登录
        startLogin()
    }

    private fun startLogin() {
        // 微信登录，EventBus获取回调
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 微信登录流程start  用微信定的code换我们后端签发的token
        sendAuthRequest()
    }

    private fun sendAuthRequest() {
        // 向微信发送授权请求
        val msgApi: IWXAPI = AppUtil.requireWechatLoginAuth() ?: return
        if (!msgApi.isWXAppInstalled) {
            AppToast.showToastRes(R.string.please_install_wechat)
            return
        }
        WeChatConstants.stateCode = 0
        val req = SendAuth.Req()
        req.scope = WeChatConstants.scope
        req.state = WeChatConstants.appTag
        msgApi.sendReq(req)
    }

    /**
     * Disposes both the token exchange and LoginHelper's user-info fetch, so neither callback
     * fires after cancellation.
     */
    private fun cancelRequest() {
        loginRequest?.dispose()
        LoginHelper.disposeUserInfoRequest()
    }

    fun onWechatError() {
        view?.hideLoading3()
    }

    private fun loginWithCode(code: String) {
        // A second code event cancels the first exchange rather than running alongside it.
        cancelRequest()
        // The view is hidden before the network call starts.
        view?.onPageHidden()

        LogUtil.d(tag, "[登录页] before wechatLogin", true)
        val observable: Single<Result<TokenData>> =
            ApiManager.userApi.oauthLogin(code, AppUtil.getDeviceId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val resultSingleObserver = object : ResultSingleObserver<TokenData>() {
            override fun onFailure(errorCode: Int, message: String?) {
                AppToast.showToast("微信登录错误")
                LogUtil.d(tag, "[登录页] wechatLogin failed: $message", true)
                this@WechatLoginPresenter.view?.hideLoading3()
            }

            override fun onData(value: Optional<TokenData>) {
                val tokenData = value.orNull()
                // An absent token is treated the same way as a failed request: toast, log and hide
                // loading.
                if (tokenData != null) {
                    LogUtil.d(tag, "[登录页] wechatLogin success", true)
                    UserHelper.saveTokenData(tokenData)
                    LoginHelper.fetchUserInfo(WechatUserInfoListener(this@WechatLoginPresenter))
                } else {
                    AppToast.showToast("微信登录错误")
                    LogUtil.d(tag, "[登录页] wechatLogin failed", true)
                    this@WechatLoginPresenter.view?.hideLoading3()
                }
            }
        }

        observable.subscribeWith(resultSingleObserver)
        loginRequest = resultSingleObserver
    }

    /**
     * After this, no VerificationCode event reaches this presenter until another click registers
     * it again.
     */
    fun onDestroy() {
        LogUtil.log(this.tag, "===onDestroy")
        cancelRequest()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Called by WechatUserInfoListener once user info has arrived.
     */
    fun onLoginSuccess() {
        view?.onAccountSaved()
    }

    /**
     * Uses EventBus's default POSTING mode, so it runs on the posting thread; the request itself
     * is subscribed on the io scheduler. Events arrive only while the presenter is registered.
     */
    @Subscribe
    fun onLoginWechatSuccess(event: VerificationCode) {
        loginWithCode(event.code)
    }
}
