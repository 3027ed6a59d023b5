/*
 * Gives the plate alarm presenter the loaded alarms, their visible row range and a destroyed
 * check, and shows alarms.
 */
package com.brisazo.elderwand.quote.alarm.presenter

import com.lorneza.data.SysAlarmData
import com.belromex.mvpframework.view.PageStateView

interface PlateAlarmView : PageStateView {
    fun showAlarms(alarmlist: List<SysAlarmData>)

    fun getVisibleRange(): IntArray

    fun getAlarmList(): List<SysAlarmData>

    fun isViewDestroyed2(): Boolean
}
