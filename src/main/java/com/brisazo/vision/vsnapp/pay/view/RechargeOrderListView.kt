/*
 * Page-state view that receives recharge orders either as a whole list or as a batch to append.
 */
package com.brisazo.vision.vsnapp.pay.view

import com.brisazo.data.pay.RechargeOrder
import com.belromex.mvpframework.view.PageStateView

interface RechargeOrderListView : PageStateView {
  fun showRechargeOrders(data: List<RechargeOrder>)

  fun appendRechargeOrders(data: List<RechargeOrder>)
}
