/*
 * One stock entry with five statement strings and a prompt; the JSON key symbol is mapped onto
 * marketCode.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class PerspectiveStock {
    @SerializedName("symbol")
    public String marketCode;
    public String statement1;
    public String statement2;
    public String statement3;
    public String statement4;
    public String statement5;
    public String prompt;
}
