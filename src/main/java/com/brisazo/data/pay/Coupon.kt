/*
 * Holds one user coupon; its discount and threshold amounts come from the attached template and
 * fall back to 0.0 when the template or amount is missing.
 */
package com.brisazo.data.pay

class Coupon(
    /**用户id */
    val userId: String?,
    /***优惠券信息id */
    val couponNo: String?,
    /***消费编号 */
    val consumeNo: String?,
    /***优惠券开始时间 */
    var expireStartTime: String?,
    /***优惠券结束时间 */
    var expireEndTime: String?,
    var createdAt: String?,
    /** 用于记录当前优惠券的具体信息 */
    var template: Template?,
    /***优惠券是否可用 */
    var enabled: Boolean?,
    /*** 跳转uri */
    var jumpUrl: String?,
    /** 指定文章或栏目名称*/
    var targetLimitDesc: String?,
    /*** 选中 */
    var chosen: Boolean? = false,
    /**优惠券作用域类型 */
    val category: CouponType?,
    /**优惠券作用域类型名称 */
    val categoryName: String?,
) {
    /**
     * 优惠金额，不可用时为 0
     */
    val discountAmount: Double
        get() {
            // A coupon whose enabled is false or null gives no discount, even when its template
            // has an amount.
            if (enabled != true) return 0.0
            return template?.amount ?: 0.0
        }

    /*** 优惠券使用需要达到的金额 */
    val needAmount: Double
        get() {
            return template?.needAmount ?: 0.0
        }
}
