/*
 * The view contract that takes buy-side and sell-side sales lists separately, plus a third
 * empty-state callback.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBSales
import com.belromex.mvpframework.view.PageStateView

interface LHBSalesView : PageStateView {
    fun showBuySales(sales: List<LHBSales>)
    fun showSellSales(sales: List<LHBSales>)
    fun showEmpty3()
}
