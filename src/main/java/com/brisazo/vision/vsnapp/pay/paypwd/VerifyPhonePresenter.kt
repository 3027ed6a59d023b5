/*
 * Validates the phone format and submits phone verification for VerifyPhoneView. verifyPhone
 * encrypts the phone with AesHexCipher, sends it together with the plain code through certifyBySms
 * on the IO scheduler, and handles the result on the main thread. A non-empty "certification" in
 * the response is stored in CertificationHolder before view.onVerified runs. Both the failure path
 * and the data path end with hideLoading3.
 */
package com.brisazo.vision.vsnapp.pay.paypwd

import com.google.common.base.Optional
import com.brisazo.data.pay.VerifyPhone
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.CertificationHolder
import com.brisazo.vision.vsnapp.utils.AesHexCipher
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable

class VerifyPhonePresenter(view: VerifyPhoneView) : LazyFragmentPresenter<VerifyPhoneView>(view) {

    /**
     * Holds the in-flight request so that a repeated verifyPhone disposes it before starting a new
     * one.
     */
    private var subscription: Disposable? = null

    fun validatePhone(): Boolean {
        val phone = view.phoneNumber
        // Looser than the fragment's exact-11 check: "1380000000012" passes here.
        if (!(phone.length >= 11 && phone.startsWith("1"))) {
            view.showMessage(VisionApplication.from().getString(R.string.invalid_phone_number))
            return false
        }

        return true
    }

    fun verifyPhone() {
        subscription?.dispose()
        view.onPageHidden()
        val api = HttpApiFactory.relationApi
        val request = VerifyPhone(AesHexCipher.encrypt(view.phoneNumber), view.verifyCode)
        val observer = object : ResultSingleObserver<HashMap<String, String>>() {
            override fun onFailure(code: Int, message: String?) {
                view.showMessage(message ?: "手机号验证失败")
                view.hideLoading3()
            }

            override fun onData(value: Optional<HashMap<String, String>>) {
                val certification = value.orNull()?.get("certification")
                // An absent map, a missing key, or an empty string are all treated as failure.
                if (certification.isNullOrEmpty()) {
                    view.showMessage("手机号验证失败")
                } else {
                    CertificationHolder.certification = certification!!
                    view.onVerified()
                }
                view.hideLoading3()
            }
        }
        api.certifyBySms(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer)
        subscription = observer
        // Also handed to addDisposable, which ties the request's lifetime to the presenter.
        addDisposable(subscription)
    }

}
