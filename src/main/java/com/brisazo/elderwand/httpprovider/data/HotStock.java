/*
 * Holds one ranked pick: stock code, theme list, selection date, rank and select value.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotStock {

    /**
     * stockid : sh601006
     * themes : ["铁路基建","一带一路..."]
     * choose_date : 20180822
     * rankindex : 1
     * select: 114.5
     */

    @SerializedName("stockid")
    public String marketCode;

    public List<String> themes;

    @SerializedName("choose_date")
    public String chooseDate;

    @SerializedName("rankindex")
    public int rankIndex;

    /**
     * Kept as a String; Gson also fills it from a JSON number such as 114.5.
     */
    @SerializedName("select")
    public String selectPrice;
}
