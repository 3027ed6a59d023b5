/*
 * Callbacks for the payment-password entry: the entered password, a cancel, or a forgotten
 * password.
 */
package com.brisazo.vision.vsnapp.pay.paypwd

interface PayPwdInputListener {

    /**
     * 输入支付密码确定
     */
    fun onPwdInput(password: String)

    /**
     * 输入支付密码取消
     */
    fun onPwdCancel()

    /**
     * 输入支付密码，忘记密码
     */
    fun onPwdForgot()

}
