/*
 * Contract for a paid-live detail list: the first page, appended pages and a failed load-more,
 * plus the inherited page states.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.list

import com.brisazo.data.live.PaidLiveDetailData
import com.belromex.mvpframework.view.PageStateView
import java.util.ArrayList

interface PaidLiveDetailView : PageStateView {
    fun showDetails(data: ArrayList<PaidLiveDetailData>)
    fun showMoreDetails(data: ArrayList<PaidLiveDetailData>)
    fun onLoadMoreFailed()
}
