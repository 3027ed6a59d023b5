/*
 * Contract for the main choice screen: it receives stocks, subject lists and refreshed subjects to
 * display, and a call to end pull-to-refresh.
 */
package com.brisazo.elderwand.quote.quote.choicelist

import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.ChoiceMainSubject
import com.belromex.mvpframework.view.BaseView

interface ChoiceMainView : BaseView {
    fun showStocks(stocks: List<Stock>)

    fun showSubjects(stocks: MutableList<ChoiceMainSubject>)

    fun showRefreshedSubjects(data: List<ChoiceMainSubject>)

    fun finishRefresh()
}
