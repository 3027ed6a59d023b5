/*
 * One candlestick bar that Gson fills from JSON. The capitalized names in @SerializedName map onto
 * open, high, low, close, previous close and two time fields.
 */
package com.brisazo.elderwand.httpprovider.data.simk;

import com.google.gson.annotations.SerializedName;

public class SimKline {
    @SerializedName("ClPri")
    public float close;

    @SerializedName("PreClPri")
    public float preClose;

    @SerializedName("TradingDay")
    public long tradingDay;

    @SerializedName("KlineTime")
    public long klineTime;

    @SerializedName("HiPri")
    public float high;

    @SerializedName("LoPri")
    public float low;

    @SerializedName("OpPri")
    public float open;


}
