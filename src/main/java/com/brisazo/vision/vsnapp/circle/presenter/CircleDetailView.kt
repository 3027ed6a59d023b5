/*
 * Callbacks for a circle detail page: the detail info, an optional banner, empty, error, loading
 * and refresh-done states, and a pay-success guide whose data may be null.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.PaySuccessGuideData
import com.brisazo.data.circle.CircleDetailInfo
import com.brisazo.data.live.NLiveBanner
import com.belromex.mvpframework.view.PageStateView

interface CircleDetailView : PageStateView {
    fun showCircleDetail(circleDetailInfo: CircleDetailInfo)
    fun showBanner(banner: NLiveBanner?)
    fun showPageEmpty()
    fun showPageError()
    fun hideLoading()
    fun showRefreshDone()
    fun showPaySuccessGuide(data: PaySuccessGuideData?)
}
