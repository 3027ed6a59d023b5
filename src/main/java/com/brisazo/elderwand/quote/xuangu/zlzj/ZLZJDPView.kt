/*
 * Screen contract that adds to page-state and list-view calls methods for a header, data tied to
 * one stock, general data, a plate list and a load-error state.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.PlateListData
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface ZLZJDPView : PageStateView, XuanGuListView {
    fun showHeader(headerDto: HeaderDto)

    fun showStockDp(stock: Stock, zlzjdpData: ZLZJDPData)

    fun showLoadError()

    /**
     * Redeclaring showEmpty without a body makes it abstract here, so every implementer must
     * define it.
     */
    override fun showEmpty()

    fun showDpData(zlzjdpData: ZLZJDPData)

    fun showPlateList(plateListData: PlateListData)
}
