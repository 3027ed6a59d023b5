/*
 * The view contract a presenter drives. It pushes hot-plate data, a header and a trading date,
 * which may be null, on top of the page-state and list callbacks it inherits.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView
import org.joda.time.LocalDateTime

/**
 * 龙虎榜热门板块
 */
interface LHBHotPlateView : PageStateView, XuanGuListView {
    fun showHotPlate(lhbHotPlate: LHBHotPlate)
    fun showDate(tradeDay: LocalDateTime?)

    fun showHeader(header: HeaderDto)
}
