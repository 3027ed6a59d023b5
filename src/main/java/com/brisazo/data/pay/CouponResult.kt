package com.brisazo.data.pay

/**优惠券 */
class CouponResult(
    val platformCoupons: List<Coupon>? = null,
    val categoryCoupons: List<Coupon>? = null,
)
