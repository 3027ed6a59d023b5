/*
 * Contract the coupon list fragment fulfils for its presenter: status to query, list display,
 * progress reset.
 */
package com.brisazo.vision.vsnapp.me.coupon

import com.brisazo.data.pay.Coupon
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface CouponTypeListView : AlbumStateView {
  fun getCouponStatus(): Int

  fun showCoupons(couponList: List<Coupon>)

  fun onPageHidden()
}
