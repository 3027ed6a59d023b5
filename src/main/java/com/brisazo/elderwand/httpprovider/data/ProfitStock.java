/*
 * Gson target pairing symbols with three profit values from all_p, week_p and month_p; position is
 * matched by its field name.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfitStock {

    @SerializedName("symbols")
    public List<String> marketCodes;
    @SerializedName("all_p")
    public double allProfit;
    @SerializedName("week_p")
    public double weekProfit;
    @SerializedName("month_p")
    public double monthProfit;

    public int position;

}
