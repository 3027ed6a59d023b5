/*
 * Callback for dialog dismissal, pay start, pay failure and coupon events.
 */
package com.brisazo.vision.vsnapp.pay.widght

interface PayStateListener {

    fun onDialogDismissed()

    fun onPayStarted()

    fun onPayFailed()

    fun onCouponApplied(event: PayDialogEvent?)
}
