/*
 * Contract the presenter uses to read the phone and code and report results back.
 */
package com.brisazo.vision.vsnapp.pay.paypwd

import com.belromex.mvpframework.view.BaseView

interface VerifyPhoneView : BaseView {
    fun showMessage(message: String)
    fun onPageHidden()
    fun onVerified()
    fun hideLoading3()
    val verifyCode: String
    val phoneNumber: String
}
