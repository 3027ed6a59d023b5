package com.brisazo.vision.vsnapp.pay.widght

/**
 * 微信支付结果码（BaseResp.errCode），WXPayEntryActivity 以 PositionHolder 发出。
 */
object PayResultType {
    /** 支付成功，仍需向服务端查询订单状态 */
    const val IS_SUCCESS = 0
    /** 支付失败 */
    const val IS_FAILURE = -1
    /** 用户取消 */
    const val IS_CANCEL = -2
}
