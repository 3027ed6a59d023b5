/*
 * Maps one dated JSON row with keys stock_code, je, jzb and dt onto string fields.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class DkStock {

    @SerializedName("stock_code")
    public  String  marketCode;

    // 大盘资金流入
    @SerializedName("je")
    public  String  je;

    // 机构指标
    @SerializedName("jzb")
    public String jzb;

    /**
     * dt arrives as a string and is kept unparsed.
     */
    @SerializedName("dt")
    public  String  time;
}
