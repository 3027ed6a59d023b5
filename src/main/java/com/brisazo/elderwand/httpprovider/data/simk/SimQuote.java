/*
 * One security with a ratio, its matched sections and its own bars. Gson uses the no-arg
 * constructor, while the other constructor builds the object from bars.
 */
package com.brisazo.elderwand.httpprovider.data.simk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SimQuote {

    @SerializedName("SimSecurityCode")
    public String securityCode;
    @SerializedName("SimSecurityName")
    public String securityName;

    @SerializedName("SimRatio")
    public float simRatio;

    @SerializedName("SimSection")
    public List<SimSection> simSections = new ArrayList<>();

    @SerializedName("SimKline")
    public List<SimKline> klines = new ArrayList<>();

    public SimQuote(){}

    /**
     * Adds one section spanning the first and last bar's trading day and kline time; for example,
     * bars on days 20 to 24 give a 20–24 section. An empty list adds no section, and a null list
     * throws.
     */
    public SimQuote(String securityCode, String securityName, List<SimKline> klines){
        this.securityCode = securityCode;
        this.securityName = securityName;
        this.klines = klines;
        if(klines.size() > 0){
            SimSection section = new SimSection(klines.get(0).tradingDay,klines.get(klines.size() - 1).tradingDay,klines.get(0).klineTime, klines.get(klines.size() - 1).klineTime);
            simSections.add(section);
        }
    }
}
