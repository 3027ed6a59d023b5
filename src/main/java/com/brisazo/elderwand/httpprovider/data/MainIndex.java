/*
 * A set of financial indicators decoded by Gson. Each value is kept as a string under an
 * upper-case JSON key mapped to a lower-case field, with no number parsing here.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class MainIndex {
    @SerializedName("NAPS")
    public String naps;
    @SerializedName("NCFPS")
    public String ncfps;
    /**
     * 总利润增速
     */
    @SerializedName("NPGRT")
    public String npgrt;
    /**
     * 平均ROE(稀释后)
     */
    @SerializedName("ROEDILUTED")
    public String roediluted;
    /**
     * 平均总资产增速
     */
    @SerializedName("TAGRT")
    public String tagrt;
}
