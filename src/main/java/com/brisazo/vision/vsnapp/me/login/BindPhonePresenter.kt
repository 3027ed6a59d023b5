/*
 * Sends the phone-binding request for a BindPhoneView. It reads the phone and verify code from the
 * view, encrypts the phone, runs the call on the io scheduler and delivers the answer on the main
 * thread. Each bindPhone call disposes the earlier one first, so only the latest answer reaches
 * the view. The answer ends in one of three outcomes: bind success, a merge conflict carrying both
 * users and a merge code, or a failure toast followed by hideLoading.
 */
package com.brisazo.vision.vsnapp.me.login

import com.google.common.base.Optional
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.data.user.BindPhoneData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.CertificationHolder
import com.brisazo.vision.vsnapp.utils.AesHexCipher
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class BindPhonePresenter(view: BindPhoneView) : LazyFragmentPresenter<BindPhoneView>(view) {
    /**
     * Tracks the in-flight request so that a repeat bindPhone can cancel it.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    fun setPhoneNumber(phoneNumber: String) {

    }

    fun bindPhone(withCertification: Boolean) {
        disposable?.dispose()

        view.showLoading()

        // The stored certification is sent only when requested; otherwise null goes into the
        // request parameters.
        val certification: String? = if (withCertification) CertificationHolder.certification else null
        val encryptedPhone = AesHexCipher.encrypt(view.getPhoneNumber())
        val singleWrapper = HttpApiFactory.getRelationApi()
                .bindPhone(ReqParamsBuilder.bindPhone(encryptedPhone, view.getVerifyCode(), certification) as HashMap<String, Any>)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val observer = object : ResultSingleObserver<BindPhoneData>() {
            override fun onFailure(errorCode: Int, message: String?) {
                view.showToast(message ?: "手机号绑定失败")
                view.hideLoading()
            }

            override fun onData(value: Optional<BindPhoneData>) {
                val data = value.orNull()
                when {
                    data == null -> {
                        view.showToast("手机号绑定失败")
                        view.hideLoading()
                    }
                    // Unlike the failure branches, the success and conflict branches do not call
                    // hideLoading here.
                    data.bindSuccess() -> {
                        view.onBindSuccess(data.user!!, withCertification, data.certification)
                    }
                    data.isNeedMerge() -> {
                        view.onBindConflict(data.currentUser, data.retainUser, data.mergeVerifyCode)
                    }
                    else -> {
                        view.showToast("手机号绑定失败")
                        view.hideLoading()
                    }
                }
            }
        }
        singleWrapper.subscribeWith(observer)
        // The observer is kept for cancellation and is also registered with the presenter through
        // addDisposable.
        disposable = observer

        addDisposable(observer)
    }

    fun isPhoneValid(): Boolean {
        val phone = view.getPhoneNumber()
        // Only length and first character are checked, so 11 or more characters starting with 1
        // pass; for example 12345678901 passes, while 2345678901 fails on both counts.
        if (phone.length < 11 || !phone.startsWith("1")) {
            val text = VisionApplication.from().getString(R.string.invalid_phone_number)
            view.showToast(text)
            return false
        }
        return true
    }
}
