/*
 * Places a QuoteSysAlarm on the chart. It records the x index of its bar, the price and the quote
 * time, all fixed when constructed and read through getters.
 */
package com.belromex.stock.chart.model;

import org.joda.time.DateTime;

/**
 * 图表上的系统提醒数据
 */
public class ChartSysAlarm {
    private QuoteSysAlarm alarmData;
    private int xIndex = 0;
    private float price;
    private DateTime quotePriceTime;

    public ChartSysAlarm(QuoteSysAlarm alarmData, int index, float price, DateTime time) {
        this.alarmData = alarmData;
        this.xIndex = index;
        this.price = price;
        this.quotePriceTime = time;
    }

    public QuoteSysAlarm getAlarmData() {
        return alarmData;
    }

    public float getPrice() {
        return price;
    }

    public DateTime getQuotePriceTime() {
        return quotePriceTime;
    }

    public int getXIndex() {
        return xIndex;
    }
}
