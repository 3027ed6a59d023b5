package com.brisazo.vision.vsnapp.pay.view

import com.brisazo.data.pay.ConsumeOrder
import com.belromex.mvpframework.view.PageStateView

interface ConsumeOrderView : PageStateView {
  /**
   * Data may be null, so implementations must handle a missing order.
   */
  fun showConsumeOrder(data: ConsumeOrder?)
}
