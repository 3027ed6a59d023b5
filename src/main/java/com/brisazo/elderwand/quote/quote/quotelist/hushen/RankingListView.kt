/*
 * Page-state view plus the two callbacks the ranking presenter uses to fill the list and show the
 * active sort.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen

import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface RankingListView : XuanGuListView, PageStateView {
    fun showStocks(stocks: List<Stock>)
    fun setSortType(sortType: RankingListSortType, descending: Boolean)
}
