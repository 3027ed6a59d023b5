package com.brisazo.data.pay

import com.brisazo.data.album.Promotion

/**
 * @param id 订单id
 * @param userId 用户id
 * @param consumeNo 订单编号
 * @param tradeNo 第三方支付流水号，同 streamId
 * @param amount 总金额
 * @param price 支付金额
 * @param channel 支付渠道 1-支付宝 2-微信 3-内购 14-storekit2
 * @param countdown 订单剩余时间
 * @param payType 支付方式
 * @param orderType 订单类型
 * @param productType 订单商品分类
 * @param productId 订单商品id
 * @param productCount 购买或续费的天数
 * @param originAmount 原价，对于 vip 是原始价格，其他为零
 * @param isBilled 是否有账单
 * @param createdAt 订单创建时间
 * @param paidTime 支付时间
 * @param doneTime 交易完成时间
 * @param canceledTime 订单取消时间
 * @param refundTime 退款时间
 * @param billTime 账单时间
 */
class ConsumeOrder(
    val id: Int?,
    val userId: String?,
    val consumeNo: String?,
    val tradeNo: String?,
    val amount: Double?,
    val originAmount: Double?,
    val price: Double?,
    var status: Int?,
    val channel: Int?,
    val countdown: Int?,
    val payType: String?,
    val orderType: Int?,
    val productType: Int?,
    val productId: Int?,
    val productCount: Int?,
    val isBilled: Boolean?,
    val createdAt: String?,
    val paidTime: String?,
    val doneTime: String?,
    val canceledTime: String?,
    val refundTime: String?,
    val billTime: String?,
    val product: ConsumeProduct?,
    val promotion: Promotion?,
    val coupons: List<Coupon>?,
    val shouldComment: Boolean?,
    val targetType : Int?,
    val targetId : Int?,

    val refundAmount : Double?
)
