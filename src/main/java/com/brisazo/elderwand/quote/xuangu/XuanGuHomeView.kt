/*
 * View for the home page: page states, list columns, and showing the loaded result.
 */
package com.brisazo.elderwand.quote.xuangu

import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeResult
import com.belromex.mvpframework.view.PageStateView

interface XuanGuHomeView : PageStateView, XuanGuListView {

    fun showHomeData(data: XuanGuHomeResult)

}
