/*
 * Maps a constituent stock from upper-case JSON keys: STOCK_CODE goes into marketCode and RATIO
 * into a double.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class ThemeStock {
    @SerializedName("STOCK_NAME")
    public String name;
    @SerializedName("STOCK_CODE")
    public String marketCode;
    @SerializedName("RATIO")
    public double ratio;
}
