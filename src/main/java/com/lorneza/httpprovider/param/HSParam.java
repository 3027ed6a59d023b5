/*
 * Request body whose fields serialize under their SerializedName keys. build sets only ei and
 * period, leaving limit at 650 and both time fields at 0.
 */
package com.lorneza.httpprovider.param;

import com.google.gson.annotations.SerializedName;

public class HSParam {

    @SerializedName("Ei")
    public long ei;

    @SerializedName("Period")
    public int period;

    @SerializedName("Lmt")
    public int limit = 650;

    @SerializedName("QryTm")
    public long endTime = 0;

    @SerializedName("QryEndTm")
    public long startTime = 0;

    public static HSParam build(long ei, int period) {
        HSParam param = new HSParam();
        param.ei = ei;
        param.period = period;
        return param;
    }

}
