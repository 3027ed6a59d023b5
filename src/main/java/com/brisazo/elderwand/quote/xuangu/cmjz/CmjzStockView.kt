/*
 * A page-state view contract that receives a list of CMJZStock entries to render.
 */
package com.brisazo.elderwand.quote.xuangu.cmjz

import com.brisazo.elderwand.httpprovider.data.xuangu.CMJZStock
import com.belromex.mvpframework.view.PageStateView

interface CmjzStockView : PageStateView {
    fun renderStocks(stocks: List<CMJZStock>)
}
