/*
 * Holds one security's intraday series as a list of points, each with price, average price and
 * volume, plus totals. getMarketCode joins market and code.
 */
package com.belromex.sina.data;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MinLine {
    public String code;
    public String market;
    public List<Data> datas = new ArrayList<>();
    public double totalVolume;
    public double totalAmount;

    public MinLine() {
    }

    public String getMarketCode() {
        return market + code;
    }

    public static class Data {
        public String time;
        public double price;    //现价
        public double avgPrice;   //均价
        public double volume;  //量

        public Data() {
        }

        /**
         * Parses time with the pattern HH:mm, so "09:30" gives hour 9 and minute 30; text in any
         * other shape throws IllegalArgumentException.
         */
        public DateTime getDateTime() {
            DateTimeFormatter pattern = DateTimeFormat.forPattern("HH:mm");
            return pattern.parseDateTime(time);
        }
    }
}
