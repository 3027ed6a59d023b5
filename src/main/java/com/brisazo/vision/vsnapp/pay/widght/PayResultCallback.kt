/*
 * Receives the PayDialogEvent from the Alipay chain and turns its result status into one listener
 * call. A request failure reported by the base observer becomes onPayFailed.
 */
package com.brisazo.vision.vsnapp.pay.widght

import com.brisazo.vision.vsnapp.ErrorHandlingObserver

/**
 * 支付宝支付结果订阅者：按结果状态回调 [listener]。
 */
class PayResultCallback internal constructor(private val listener: PayStateListener) : ErrorHandlingObserver<PayDialogEvent>() {

    override fun onRequestFailed(code: Int, msg: String?) {
        listener.onPayFailed()
    }

    override fun onData(event: PayDialogEvent?) {
        event?.getResult()
        // A null event or any status not matched below goes to onPayFailed.
        when (event?.getResultStatus()) {
            PayStatus.couponApplied() -> listener?.onCouponApplied(event)
            PayStatus.paymentStarted() -> listener?.onPayStarted()
            // 关闭 / 取消都回调 onDialogDismissed
            PayStatus.dialogDismissed(), PayStatus.dialogCancelled() -> listener?.onDialogDismissed()
            else -> listener?.onPayFailed()
        }
    }
}
