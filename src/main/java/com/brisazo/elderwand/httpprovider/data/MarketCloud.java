/*
 * Gson model of a word cloud: summary text from the JSON key abstract, plus words that each carry
 * a hot count.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketCloud {
    @SerializedName("abstract")
    public String desc;
    @SerializedName("cloud")
    public List<Cloud> clouds;

    public static class Cloud {
        public String word;
        public long hot;
    }
}
