/*
 * Declares the callbacks a recharge screen receives: created WeChat and Alipay orders, an order
 * check result, errors and loading; only updateBalance has an empty default.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import com.brisazo.data.pay.RechargeOrder
import com.belromex.mvpframework.view.BaseView

interface RechargeView : BaseView {

    fun hideLoading()


    fun onWxOrder(order: RechargeOrder?)
    fun onAliOrder(order: RechargeOrder?)
    fun onCheckOrder(order: RechargeOrder?)
    fun updateBalance(balance: Double) {}
    fun showError(msg: String?)

}
