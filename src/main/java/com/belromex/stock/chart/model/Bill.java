/*
 * Gson maps this trade record. The annotations map the JSON keys symbol, prev_price and kind onto
 * fields, and kind values U and D become BUY and SELL.
 */
package com.belromex.stock.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 成交明细
 */
public class Bill {
    //股票代码
    @SerializedName("symbol")
    public String marketCode;
    //交易时间
    public String ticktime;
    //成交价格
    public double price;
    //前收价
    @SerializedName("prev_price")
    public double prevPrice;
    //成交量
    public long volume;
    //买卖方向： U - Up(主买)、D - Down（主卖）
    @SerializedName("kind")
    public Type type;
    //股票名称
    public String name;

    public enum Type {
        @SerializedName("U")BUY,
        @SerializedName("D")SELL
    }

    /**
     * Parses ticktime as HH:mm:ss with no date part; Joda throws IllegalArgumentException for a
     * string in any other format.
     */
    public LocalDateTime getDateTime() {
        return DateTimeFormat.forPattern("HH:mm:ss").parseLocalDateTime(ticktime);
    }

    /**
     * Drops the seconds, so "09:31:45" becomes "09:31".
     */
    public String getTime() {
        return DateTimeFormat.forPattern("HH:mm:ss").parseDateTime(ticktime).toString("HH:mm");
    }

}
