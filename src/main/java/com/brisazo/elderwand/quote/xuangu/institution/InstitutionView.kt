/*
 * The view contract the presenter drives: page states, plus loaded stocks that either replace the
 * list or are appended to it.
 */
package com.brisazo.elderwand.quote.xuangu.institution

import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock
import com.belromex.mvpframework.view.PageStateView

interface InstitutionView: PageStateView {
    override fun showLoading()

    fun onStocksLoaded(append: Boolean, stocks: List<JIGouStock>?)

}
