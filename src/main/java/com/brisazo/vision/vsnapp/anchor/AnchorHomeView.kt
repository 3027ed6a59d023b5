/*
 * Declares the calls a presenter uses to push anchor home data into the screen: banners, profile,
 * counts, live program, column subscription and fans club, plus loading, error and empty states.
 */
package com.brisazo.vision.vsnapp.anchor

import com.brisazo.data.AnchorColumnSubscription
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.AnchorCountInfo
import com.brisazo.data.main.AnchorInfo
import com.belromex.mvpframework.view.BaseView

interface AnchorHomeView : BaseView {
    fun showBanners(list: List<NLiveBanner>)
    fun showAnchorInfo(anchor: AnchorInfo?)
    fun onCountInfoLoaded(anchorCountInfo: AnchorCountInfo)
    /**
     * prog may be null, and the entrance flag arrives with it in the same call.
     */
    fun showLiveProgram(isShowEntrance: Boolean, prog: LiveProgram?)
    fun showBannerList(datas: List<NLiveBanner>)
    fun showColumnSubscription(data: AnchorColumnSubscription?)
    fun showFansClub(data: FansClub?)
    fun showLoading()
    fun showError()
    fun showEmpty()
}
