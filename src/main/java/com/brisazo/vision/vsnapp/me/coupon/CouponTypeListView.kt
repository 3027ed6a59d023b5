package com.brisazo.vision.vsnapp.me.coupon

import com.brisazo.data.pay.Coupon
import com.belromex.mvpframework.view.PageStateView

interface CouponTypeListView : PageStateView {
  /**
   * The status value sent to getCouponList for this page.
   */
  fun getCouponStatus(): Int

  fun showCoupons(couponList: List<Coupon>)
}
