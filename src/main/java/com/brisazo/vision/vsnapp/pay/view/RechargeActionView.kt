/*
 * Contract a recharge presenter calls to show coin products, toast messages and a recharge order
 * once it is created, finished or failed. Every order argument and the toast text may be null, but
 * the coin product data may not.
 */
package com.brisazo.vision.vsnapp.pay.view

import com.brisazo.data.live.CoinProductData
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface RechargeActionView : AlbumStateView {
  // 展示充值产品
  fun showCoinProducts(data: CoinProductData)

  // 充值完成
  fun showRechargeResult(order: RechargeOrder?)

  // 展示 toast
  fun showToast(msg: String?)

  // 展示充值界面
  fun showRechargeCreated(order: RechargeOrder?)

  // 展示充值失败的情况
  fun showRechargeFailed(order: RechargeOrder?)
}
