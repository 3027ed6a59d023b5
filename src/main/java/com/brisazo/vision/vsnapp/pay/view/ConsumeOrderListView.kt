/*
 * Page-state view that receives consume orders either as a whole list or as a batch to append.
 */
package com.brisazo.vision.vsnapp.pay.view

import com.brisazo.data.pay.ConsumeOrder
import com.belromex.mvpframework.view.PageStateView

interface ConsumeOrderListView : PageStateView {

  fun showConsumeOrders(data: List<ConsumeOrder>)

  fun appendConsumeOrders(data: List<ConsumeOrder>)
}
