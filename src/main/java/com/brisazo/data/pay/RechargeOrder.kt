/*
 * Holds one recharge order record with every field nullable except wxPayParams, and works out from
 * its type whether the order is a refund recharge.
 */
package com.brisazo.data.pay

class RechargeOrder(
    val id: Int?,
    val userId: String?,
    val createdAt: String?,
    val tradeNo: String?,
    val refundNo:String?,
    val consumeNo:String?,
    val type: RechargeType?,
    val sku: String?,
    val productCount: Int?,
    val price: Double?,
    val amount: Double?,
    val buyAmount: Double?,
    val giveAmount: Double?,
    val status: Int?,
    val channel: Int?,
    val payChannel: String?,
    val paidTime: String?,
    val wxPayParams: PayWxReq,
    val aliPayParams: String?,
    val orderType: RechargeOrderType?
) {
    /**
     * True only when type is BACK_RECHARGE, so a null type gives false.
     */
    val isFallBack
        get() = type == RechargeType.BACK_RECHARGE
}
