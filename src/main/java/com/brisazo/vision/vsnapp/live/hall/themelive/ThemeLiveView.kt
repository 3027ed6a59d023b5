/*
 * Result callbacks the presenter drives, beside the page-state methods inherited from
 * PageStateView.
 */
package com.brisazo.vision.vsnapp.live.hall.themelive

import com.brisazo.data.live.ThemeLive
import com.belromex.mvpframework.view.PageStateView

interface ThemeLiveView : PageStateView {

    fun onFirstPageLoaded(dataList: List<ThemeLive>)

    fun onMoreDataLoaded(dataList: List<ThemeLive>)

    fun onLoadMoreFailed()

}
