/*
 * Chart periods, each with a key string, the number of minutes between adjacent points and a
 * display name. Static helpers map between these and other period codes: fromPeriodType reads the
 * protobuf PeriodType, fromValue matches the key, getHttpPeriod returns a period name string and
 * getSocketPeriod returns an integer code. The intraday types avg and avg5d have no mapping in
 * those helpers and give null or 0. Instance checks sort each type into the intraday, minute or
 * day-and-longer group.
 */
package com.belromex.stock.chart.model;

import com.lorneza.app.stock.protobuf.quote.Service;

public enum LineType {
    avg("AVG", 1, "分时"),
    /**
     * avg5d spaces its points one minute apart, the same as avg.
     */
    avg5d("AVG5", 1, "5日"),
    k1m("1m", 1, "1分"),
    k5m("5m", 5, "5分"),
    k15m("15m", 15, "15分"),
    k30m("30m", 30, "30分"),
    k60m("60m", 60, "60分"),
    k120m("120m", 120, "120分"),
    k240m("240m", 240, "240分"),

    /**
     * Week and month use fixed spans, so month is 60*24*30 = 43200 minutes whatever the calendar
     * month.
     */
    k1d("1d", 60 * 24, "日K"), //daily
    k1w("1w", 60 * 24 * 7, "周K"),
    k1M("1M", 60 * 24 * 30, "月K");

    /**
     * This is the key fromValue matches against.
     */
    public String value; //图形周期
    public int minutesOfAdjacentData; //当前图形周期下相邻数据间隔的分钟数
    public String name;

    LineType(String value, int minutesOfAdjacentData, String name) {
        this.value = value;
        this.minutesOfAdjacentData = minutesOfAdjacentData;
        this.name = name;
    }


    /**
     * PeriodType constants without a case return null, and a null argument makes the switch throw
     * NullPointerException.
     */
    public static LineType fromPeriodType(Service.PeriodType periodType){
       switch (periodType){
           case Min1:
               return k1m;
           case Min5:
               return k5m;
           case Min15:
               return k15m;
           case Min30:
               return k30m;
           case Min60:
               return k60m;
           case Min120:
               return k120m;
           case Min240:
               return k240m;
           case Day:
               return k1d;
           case Week:
               return k1w;
           case Month:
               return k1M;
       }
       return null;
    }

    /**
     * The match is exact and case-sensitive, so "1m" gives k1m and "1M" gives k1M; an unknown or
     * null value gives null.
     */
    public static LineType fromValue(String value) {
        for (LineType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The returned names equal the PeriodType case labels used in fromPeriodType. avg and avg5d
     * give null, and a null argument throws NullPointerException.
     */
    public static String getHttpPeriod(LineType lineType) {
        switch (lineType){
            case k1m:
                return "Min1";
            case k5m:
                return "Min5";
            case k15m:
                return "Min15";
            case k30m:
                return "Min30";
            case k60m:
                return "Min60";
            case k120m:
                return "Min120";
            case k240m:
                return "Min240";
            case k1d:
                return "Day";
            case k1w:
                return "Week";
            case k1M:
                return "Month";
        }
        return null;
    }

    /**
     * The codes are not consecutive (k5m is 3 and k240m is 9); avg and avg5d give 0.
     */
    public static int getSocketPeriod(LineType lineType){
        switch (lineType){
            case k1m:
                return  1;
            case k5m:
                return  3;
            case k15m:
                return  4;
            case k30m:
                return  5;
            case k60m:
                return  6;
            case k120m:
                return  7;
            case k240m:
                return  9;
            case k1d:
                return 10;
            case k1w:
                return  11;
            case k1M:
                return 12;
        }
        return 0;
    }

    /**
     * Unlike the other checks this one is static, and a null argument returns true.
     */
    public static boolean isKlineType(LineType lineType){
        return lineType != avg && lineType != avg5d;
    }

    /**
     * True only for day, week and month.
     */
    public boolean isDkLineType(){
        switch (this) {
            case k1d:
            case k1w:
            case k1M:
                return true;
        }
        return false;
    }

    public boolean isAvgLineType() {
        switch (this) {
            case avg:
            case avg5d:
                return true;
        }
        return false;
    }

    public boolean isMinuteLineType() {
        switch (this) {
            case k1m:
            case k5m:
            case k15m:
            case k30m:
            case k60m:
            case k120m:
            case k240m:
                return true;
        }
        return false;
    }
}
