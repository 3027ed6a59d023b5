/*
 * Screen contract used by ZLZJStockListItemPresenter, which calls showBkList for the plate list
 * response and showStockListData for stock list responses.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStockListData
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface ZLZJStockListView : PageStateView, XuanGuListView {
    fun showBkList(bkList: List<ZLZJStock>)

    fun showStockListData(stockList: ZLZJStockListData)
}
