/*
 * Contract a payment presenter works against: it reads the order id and selected product from the
 * view, then reports back the product, order creation, a WeChat or Alipay start, a password
 * prompt, coupon and order results, toasts and errors. Most arguments are nullable, so
 * implementations must cope with null data.
 */
package com.brisazo.vision.vsnapp.pay.view

import com.brisazo.data.pay.AliConsumeParams
import com.brisazo.data.pay.ConsumeOrder
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.pay.CouponResult
import com.brisazo.data.pay.PayWxReq
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface PayActionView : AlbumStateView {
  fun getOrderId(): String?

  fun getSelectedProduct(): ConsumeProduct?

  fun showProduct(product: ConsumeProduct?)

  fun showOrderCreated(consumeOrder: ConsumeOrder?)

  fun startWxPay(data: PayWxReq?)

  fun showPayFinished()

  /**
   * Asks the user for the pay password, after the server refused to take the payment without it.
   */
  fun showPasswordInput()

  fun showToast(msg: String)

  /**
   * An override with no body in an interface makes hideLoading abstract again here.
   */
  override fun hideLoading()

  fun showError()

  fun showOrderStatus(order: ConsumeOrder?)

  fun showCouponResult(result: CouponResult?)

  fun showPayResult(order: ConsumeOrder?)

  fun showErrorMessage(message: String?)

  fun startAliPay(params: AliConsumeParams?)
}
