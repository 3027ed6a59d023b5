/*
 * Callback with one method per pay option, each receiving the optional amount.
 */
package com.brisazo.vision.vsnapp.pay.widght

//支付方式选择回调接口
interface PayChoiceListener {
    fun onWechatPaySelected(amount: Int?)
    fun onAliPaySelected(amount: Int?)
}
