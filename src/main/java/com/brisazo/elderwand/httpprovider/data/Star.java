/*
 * Maps a response item made of string fields. The JSON keys concept_id and symbol are read into
 * conceptId and marketCode, and the other fields use their own names.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class Star {

    public String hs300;
    public String concept;
    public String stock;
    public String margin;
    public String date;
    public String result;
    public String market;
    @SerializedName("concept_id")
    public String conceptId;
    @SerializedName("symbol")
    public String marketCode;
}
