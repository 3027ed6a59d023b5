/*
 * Page-state view that shows a single refund order, which may be null.
 */
package com.brisazo.vision.vsnapp.pay.view

import com.brisazo.data.pay.RefundOrder
import com.belromex.mvpframework.view.PageStateView

interface RefundOrderView : PageStateView {
  fun showRefundOrder(data: RefundOrder?)
}
