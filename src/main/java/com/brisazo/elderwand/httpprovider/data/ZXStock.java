/*
 * Holds a stock id read from stock_id, a float price, a date string and a name.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class ZXStock {
    @SerializedName("stock_id")
    public String stockId;//603579-----------------
    public float price;//29.2-------------
    public String date;//"2017-05-27 00:00:00"----------
    public String name;
}
