/*
 * Sales-department summary with buy and sell amounts and counts, top instruments in topInfo, and
 * string labels.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LHBSales {
    public List<TopInfo> topInfo;
    /**
     * Gson fills id from the JSON name bocode, or from id as the alternate, and writes it back as
     * bocode.
     */
    @SerializedName(value = "bocode", alternate = "id")
    public int id;
    public String secName;
    public double sellAmount;
    public double total;
    public int buyNum;
    public int listNum;
    public int sellNum;
    public double buyAmount;

    /**
     * Gson fills labels from the JSON name hotMoneys and writes it under that name.
     */
    @SerializedName("hotMoneys")
    public List<String> labels;

    public static class TopInfo {

        public String exchangeID;
        public String instName;
        public double netbuy;
        public String instrumentID;
    }
}
