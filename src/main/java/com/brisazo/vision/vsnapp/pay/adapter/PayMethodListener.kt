/*
 * Callback contract that reports a chosen pay method and, separately, a payment confirmation.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import com.brisazo.data.pay.PayMethod

interface PayMethodListener {

    fun onPayMethodSelected(payMethod: PayMethod)

    fun onPayConfirmed()

}
