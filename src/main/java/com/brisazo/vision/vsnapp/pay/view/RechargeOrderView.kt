/*
 * Page-state view that shows a single recharge order, which may be null.
 */
package com.brisazo.vision.vsnapp.pay.view

import com.brisazo.data.pay.RechargeOrder
import com.belromex.mvpframework.view.PageStateView

interface RechargeOrderView : PageStateView {
  fun showRechargeOrder(data: RechargeOrder?)
}
