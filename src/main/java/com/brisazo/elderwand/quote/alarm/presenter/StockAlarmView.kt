/*
 * Gives the stock alarm presenter the alarm type, cursor and filter codes for a request, and shows
 * alarm pages, a load-more failure and the label list or its error.
 */
package com.brisazo.elderwand.quote.alarm.presenter

import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData
import com.brisazo.elderwand.httpprovider.data.GpSysAlarmLabel
import com.brisazo.elderwand.quote.alarm.StockAlarmType
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface StockAlarmView : PageStateView, XuanGuListView {
    fun showAlarmList(data: List<GPSysAlarmData>, loadMore: Boolean)
    fun getCursor(): Long?
    fun getAlarmType(): StockAlarmType
    fun getFilterCodes(): MutableList<String>?
    fun showLoadFailed()
    fun showLabels(labels: List<GpSysAlarmLabel>?)
    fun showLabelError()
}
