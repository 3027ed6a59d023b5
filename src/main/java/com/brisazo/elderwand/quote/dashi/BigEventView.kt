/*
 * Display callbacks and query inputs for the big-event screen: the presenter reads the nullable
 * start date, end date and market list for each request and calls the rest from the main thread.
 */
package com.brisazo.elderwand.quote.dashi

import com.brisazo.elderwand.httpprovider.data.BigEventDetailsData
import com.brisazo.elderwand.httpprovider.data.GpSysAlarmLabel
import com.brisazo.elderwand.quote.xuangu.XuanGuListView

interface BigEventView : XuanGuListView {

    fun showBigEvents(list: List<BigEventDetailsData>)

    fun showError()

    fun showEmpty()

    fun showLabelError()

    fun showAlarmLabels(list: List<GpSysAlarmLabel>?)

    fun getStartDate(): Long?

    fun getEndDate(): Long?

    fun getMarkets(): List<Int>?

    fun showNoStocks()

    fun hideLoading()

}
