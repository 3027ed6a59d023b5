/*
 * Gson target holding dt, position and a list of DataBean rows.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Quantificate {

    public String dt;
    public int position;
    public List<DataBean> data;

    /**
     * Maps the JSON keys code and openprice to marketCode and open, both kept as text.
     */
    public static class DataBean {
        @SerializedName("code")
        public String marketCode;
        @SerializedName("openprice")
        public String open;
    }


}
