/*
 * Gson-mapped response with the original security's code, name, period and bars, three further
 * SimQuote lists, and an error code and message. Fields without @SerializedName use their own
 * names as keys, and every list starts empty.
 */
package com.brisazo.elderwand.httpprovider.data.simk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SimKlineResult {

    @SerializedName("OriSecurityCode")
    public String securityCode;

    @SerializedName("OriSecurityName")
    public String securityName;

    @SerializedName("Period")
    public int period;

    @SerializedName("OriKline")
    public List<SimKline> oriKline = new ArrayList<>();

    public List<SimQuote> data = new ArrayList<>();

    public int errorCode;

    public String errorMsg;

    public List<SimQuote> hySimInst = new ArrayList<>();
    public List<SimQuote> gnSimInst = new ArrayList<>();
    public List<SimQuote> dySimInst = new ArrayList<>();

}
