/*
 * A span of bars, given by begin and end trading days and begin and end kline times, which
 * SimQuote builds from its first and last bar.
 */
package com.brisazo.elderwand.httpprovider.data.simk;

import com.google.gson.annotations.SerializedName;

public class SimSection {

    @SerializedName("BeginTradingDay")
    public long beginTradingDay;
    @SerializedName("EndTradingDay")
    public long endTradingDay;

    @SerializedName("BeginKlineTime")
    public long beginKlineTime;
    @SerializedName("EndKlineTime")
    public long endKlineTime;

    /**
     * Gives Gson a no-arg constructor to create instances with.
     */
    public SimSection(){}
    public SimSection(long beginTradingDay, long endTradingDay, long beginKlineTime, long endKlineTime){
        this.beginTradingDay = beginTradingDay;
        this.endTradingDay = endTradingDay;
        this.beginKlineTime = beginKlineTime;
        this.endKlineTime = endKlineTime;
    }
}
