/*
 * Runs password login for the account page. login() first cancels any earlier request, shows
 * loading, then calls pwdLogin with the phone, password and device id. When a token comes back, it
 * is saved and user info is fetched, and success reaches the view only once that fetch returns a
 * user. Every failure path hides loading and shows a toast. dispose() cancels both the login call
 * and the user-info fetch.
 */
package com.brisazo.vision.vsnapp.me.login

import com.google.common.base.Optional
import com.brisazo.data.user.PwdLoginParam
import com.brisazo.data.user.TokenData
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.WeakUserCallback
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * MVP - Presenter
 */
class AccountLoginPresenter(val view: AccountLoginView) {

    /**
     * Holds the login observer itself, assigned just after subscribing, so disposing it cancels
     * the in-flight pwdLogin call.
     */
    private var disposable: Disposable? = null
    private val tag = "AccountLoginPresenter"

    private fun disposeRequest() {
        // Skips an observer that is already disposed, then always cancels LoginHelper's user-info
        // request, since a successful login hands off to that fetch.
        disposable?.takeIf { !it.isDisposed }?.dispose()
        LoginHelper.disposeUserInfoRequest()
    }

    /**
     * 账号密码登录
     */
    fun login(phone: String, password: String) {
        //先终止之前的请求
        disposeRequest()

        //显示加载
        view.showLoading()

        //执行登录
        LogUtil.debug(tag, "[登录页] before accountPwdLogin", true)
        // Results are moved to the main thread because both callbacks hide loading, show toasts
        // and reach the view.
        val loginObservable = ApiManager.getUserApi()
                .pwdLogin(PwdLoginParam(phone, password, AppUtil.getDeviceId()))
                .observeOn(AndroidSchedulers.mainThread())
        val callback = object : ResultSingleObserver<TokenData>() {
            override fun onFailure(status: Int, message: String?) {
                // super.onFailure runs first; the generic text is shown only when the server
                // message is null.
                super.onFailure(status, message)
                //隐藏加载
                view.hideLoading()
                AppToast.showToast(message ?: "登录异常,请重试")
                LogUtil.debug(tag, "[登录页] accountPwdLogin failed: $message", true)
            }

            override fun onData(data: Optional<TokenData>) {
                // An empty Optional is treated as a failed login with the generic message, not as
                // success.
                val tokenData = data.orNull()
                if (tokenData != null) {
                    // Loading stays on after the token is saved, until PresenterUserCallback
                    // answers the user-info fetch.
                    LogUtil.debug(tag, "[登录页] accountPwdLogin success", true)
                    //保存
                    UserHelper.saveTokenData(tokenData)
                    //获取个人信息
                    LoginHelper.fetchUserInfo(PresenterUserCallback(this@AccountLoginPresenter))
                } else {
                    //隐藏加载
                    view.hideLoading()
                    AppToast.showToast("登录异常,请重试")
                    LogUtil.debug(tag, "[登录页] accountPwdLogin failed", true)
                }
            }
        }
        loginObservable.subscribe(callback)
        disposable = callback
    }

    fun dispose() {
        disposeRequest()
    }

    /**
     * Passes the presenter to WeakUserCallback; when view() yields nothing, the result is dropped
     * and loading is not hidden.
     */
    class PresenterUserCallback(t: AccountLoginPresenter) : WeakUserCallback<AccountLoginPresenter>(t) {
        override fun onUserChanged(message: String?, user: User?) {
            view()?.run {
                if (user != null) {
                    // Hiding loading on success is left to onLoginSuccess; a null user counts as
                    // failure and shows the server message or the generic text.
                    view.onLoginSuccess()
                } else {
                    //隐藏加载
                    view.hideLoading()
                    AppToast.showToast(message ?: "登录异常,请重试")
                    LogUtil.debug("AccountLoginPresenter", "[登录页] accountPwdLogin failed, afterGetUserInfo", true)
                }
            }
        }
    }
}
