/*
 * Contract for a paid-live detail screen: it renders detail data, a post-payment guide that can be
 * null, and a text message, on top of page-state handling.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.detail

import com.brisazo.data.PaySuccessGuideData
import com.brisazo.data.live.PaidLiveDetailData
import com.belromex.mvpframework.view.PageStateView

interface PaidLiveDetailView : PageStateView {
    fun showPaidLiveDetail(data: PaidLiveDetailData)
    fun showPaySuccessGuide(guideData: PaySuccessGuideData?)
    fun showMessage(msg: String)
}
