/*
 * Extends SysAlarmData with two Joda DateTime fields locating the alarm.
 */
package com.belromex.stock.chart.model;

import com.lorneza.data.SysAlarmData;

import org.joda.time.DateTime;

public class QuoteSysAlarm extends SysAlarmData {
    // 当前数据所对应的交易日
    public DateTime tradeDate;
    // 当前数据时间所在的日期
    public DateTime quoteDateTime;
}
