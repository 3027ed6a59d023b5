/*
 * Callbacks the presenter uses to drive FHSQuotelistFragment: showing data, finishing a refresh,
 * reporting failure, and updating or pausing quote rows.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen

import com.brisazo.elderwand.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.belromex.mvpframework.view.BaseView

interface FHSQuoteListView : BaseView {

    fun onRefreshFinished()

    fun showQuoteList(data: FHSQuoteListData?, isRefresh: Boolean)

    /**
     * 加载失败
     */
    fun onLoadFailed()

    fun onQuoteUpdate()

    fun onPageHidden()

    fun pauseQuotePush()


}
