/*
 * Opens the payment-password setting dialog with the given result callback, using the dialog
 * class's simple name as the fragment tag.
 */
package com.brisazo.vision.vsnapp.pay.paypwd

import androidx.fragment.app.FragmentManager

/**
 * 设置支付密码
 */
fun showPayPwdSetting(
    fm: FragmentManager,
    callback: PayPwdResultListener?
) {
    val fragment = PayPwdSettingDialogFragment()
    fragment.callback = callback
    fragment.show(fm, PayPwdSettingDialogFragment::class.java.simpleName)
}
