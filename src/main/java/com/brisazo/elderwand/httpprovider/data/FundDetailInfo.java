/*
 * Holds one day's money inflow and outflow, split into four order-size bands, with the r0 to r3
 * JSON keys renamed to readable fields.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class FundDetailInfo {


    /**
     * date : 2019-08-29
     * r1_in : 13437072510.64
     * r0_out : 2775110644.07
     * r3_in : 2776710992.8
     * r2_in : 6181905397.75
     * r1_out : 13153636473.64
     * r2_out : 8100909157.22
     * r0_in : 5073056759.39
     * r3_out : 2796633657.61
     */

    public String date;
    /**
     * Bands by key: r0 is veryLarge, r1 is large, r2 is medium and r3 is small, each with an _in
     * and an _out key.
     */
    @SerializedName("r1_in")
    public double largeIn;
    @SerializedName("r0_out")
    public double veryLargeOut;
    @SerializedName("r3_in")
    public double smallIn;
    @SerializedName("r2_in")
    public double mediumIn;
    @SerializedName("r1_out")
    public double largeOut;
    @SerializedName("r2_out")
    public double mediumOut;
    @SerializedName("r0_in")
    public double veryLargeIn;
    @SerializedName("r3_out")
    public double smallOut;
}
