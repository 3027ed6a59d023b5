/*
 * Callbacks that report whether setting the payment password succeeded or failed, each with a
 * message.
 */
package com.brisazo.vision.vsnapp.pay.paypwd

interface PayPwdResultListener {


    /**
     * 支付密码设置成功
     */
    fun onPwdSuccess(msg: String)

    /**
     * 支付密码设置失败
     */
    fun onPwdError(msg: String?)

}
