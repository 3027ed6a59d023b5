/*
 * Declares the view contract for a plate stock list, which can be re-sorted and shown nullable
 * stock lists.
 */
package com.brisazo.elderwand.quote.quote.quotelist.plate

import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface PlateListView : XuanGuListView, PageStateView {

    fun sortBy(type: SortType, isAsc: Boolean)

    fun showStocks(data: List<Stock?>?)
}
