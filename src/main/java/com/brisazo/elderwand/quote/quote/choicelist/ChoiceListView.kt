/*
 * Contract driven by ChoiceListPresenter: the view supplies the stocks to subscribe and the list's
 * layout manager, and it receives sorted rows, sort states, the empty state and the kick-out
 * dialog.
 */
package com.brisazo.elderwand.quote.quote.choicelist

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.SortDirection
import com.belromex.mvpframework.view.BaseView

interface ChoiceListView : BaseView {
    val subscribableStocks: List<Stock>

    val layoutManager: LinearLayoutManager

    fun showSortedStocks(stocks: List<Stock>)

    fun showQuoteSortState(sortType: SortDirection)

    fun showPriceSortState(sortType: SortDirection)

    fun showEmpty()

    fun showKickOutDialog()
}
