/*
 * View contract ETFTabPresenter drives: shows both exchange fund groups with their stocks and
 * redraws stocks after pushes.
 */
package com.brisazo.elderwand.quote.quote.quotelist.etf

import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.belromex.mvpframework.view.PageStateView

interface EtfView : PageStateView {

    fun showEtfIndustries(shETF: Industry, shEtfStocks: List<Stock>, szETF: Industry, szEtfStocks: List<Stock>)

    fun refreshStocks()
}
