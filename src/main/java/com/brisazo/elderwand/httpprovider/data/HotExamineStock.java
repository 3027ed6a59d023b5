/*
 * Holds a stock code, its display name and a count from one JSON row.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class HotExamineStock {

    /**
     * symbol : z00012
     * tradeDay : 2018-09-06
     * stock : 上证全指
     * num : 437
     */
    @SerializedName("symbol")
    public String marketCode;

    /**
     * The JSON key stock supplies this name.
     */
    @SerializedName("stock")
    public String name;

    public int num;
}
