/*
 * Callback that reports a chosen coupon, possibly none, with its coupon type.
 */
package com.brisazo.vision.vsnapp.pay.widght

import com.brisazo.data.pay.Coupon
import com.brisazo.data.pay.CouponType

interface CouponSelectListener {

    fun onCouponSelected(coupon: Coupon?, couponType: CouponType)
}
