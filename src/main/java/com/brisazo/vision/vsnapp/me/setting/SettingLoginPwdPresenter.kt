/*
 * Submits a new login password: it shows loading, hex-encrypts the view's password with
 * AesHexCipher, pairs it with the held certification and handles the result on the main thread.
 * Success navigates and marks the stored user as having a password, while failure toasts and ends
 * loading.
 */
package com.brisazo.vision.vsnapp.me.setting

import com.google.common.base.Optional
import com.brisazo.data.pay.PwdParam
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.CertificationHolder
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AesHexCipher
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SettingLoginPwdPresenter(view: SettingLoginPwdView) : ActivityPresenter<SettingLoginPwdView>(view) {

    private fun Disposable?.disposeIfActive() {
        this?.takeIf { !it.isDisposed }?.apply { dispose() }
    }

    private var disposable: Disposable? = null

    fun submitPassword() {
        view.showLoading()
        // A repeat tap cancels any request still running, so only the latest submission reports
        // back.
        disposable.disposeIfActive()
        disposable = HttpApiFactory.relationApi
                .setLoginPassword(PwdParam(AesHexCipher.encryptToHex(view.getPwd()), CertificationHolder.certification))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onData(value: Optional<Any>) {
                        view.jumpToMine()
                        AppToast.showToast("密码设置成功")
                        // Saves the cached user with pwdExist set, so later reads see that a
                        // password exists.
                        UserHelper.getUser().also {
                            it.pwdExist = true
                            UserHelper.saveUser(it)
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        // Code 10009 gets a fixed format hint. Other failures show the server
                        // message, or a network-error text when that message is null.
                        if (code == 10009) {
                            AppToast.showToast("格式不正确，请按照屏幕下方格式设置")
                        } else {
                            AppToast.showToast(message ?: "网络异常,请重试")
                        }
                        view.showPageEmpty()
                    }
                })
        addDisposable(disposable)
    }

}
