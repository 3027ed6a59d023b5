package com.brisazo.vision.vsnapp.pay.widght

/**
 * 支付宝 payV2 返回的 resultStatus，PayResultCallback 按它分派。
 */
object PayStatus {
    /** 支付成功，仍需向服务端查询订单状态 */
    fun couponApplied() = "9000"

    /** 用户中途取消 */
    fun paymentStarted() = "6001"

    /** 正在处理中，结果以服务端为准 */
    fun dialogDismissed() = "8000"

    /** 结果未知，结果以服务端为准 */
    fun dialogCancelled() = "6004"
}
