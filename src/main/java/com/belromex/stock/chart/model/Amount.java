/*
 * Holds a money amount with its date; getDate parses the yyyy-MM-dd string into a new DateTime on
 * each call.
 */
package com.belromex.stock.chart.model;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 多空资金
 */
public class Amount{
    //时间
    public String date;
    //资金量
    public double amount;

    public DateTime getDate() {
        return DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(date);
    }
}
