package com.brisazo.vision.vsnapp.live.hall.paidlive.list

import com.brisazo.data.live.PaidLiveDetailData
import com.belromex.mvpframework.view.PageStateView

/**
 * Page view of an author's paid lives: the first page, then each further page appended.
 */
interface AuthorPaidLiveListView : PageStateView {
    fun showDetails(list: ArrayList<PaidLiveDetailData>)

    fun appendDetails(list: ArrayList<PaidLiveDetailData>)
}
