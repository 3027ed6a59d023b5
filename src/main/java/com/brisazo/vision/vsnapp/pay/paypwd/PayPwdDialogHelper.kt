/*
 * Builds a payment-password input dialog, attaches the optional listener, and shows it through the
 * given fragment manager.
 */
package com.brisazo.vision.vsnapp.pay.paypwd

import androidx.fragment.app.FragmentManager

fun showPayPwdInputDialog(fm: FragmentManager, listener: PayPwdInputListener?) {
    val dialog = PayPwdInputDialogFragment()
    dialog.setListener(listener)
    dialog.show(fm, PayPwdSettingDialogFragment::class.java.simpleName)
}
