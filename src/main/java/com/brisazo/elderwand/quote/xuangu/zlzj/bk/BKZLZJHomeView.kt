/*
 * Defines the two screen callbacks that receive multi-day and realtime data, on top of the
 * inherited page-state and list contracts.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj.bk

import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface BKZLZJHomeView : PageStateView, XuanGuListView {
    fun showTotalData(data: ZLZJDPData)

    fun showRealData(data : ZLZJDPData)
}
