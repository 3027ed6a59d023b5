/*
 * Callback receiving the chosen pay-type key and an optional amount.
 */
package com.brisazo.vision.vsnapp.pay.widght

interface PayConfirmListener {

    fun confirmPay(payType: String, amount: Int?)
}
