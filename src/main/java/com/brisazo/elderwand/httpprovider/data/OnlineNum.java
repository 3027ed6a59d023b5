/*
 * Online counts for room rid, with JSON onlineNum and online mapped to the base and reality
 * fields.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class OnlineNum {
    public int rid;
    @SerializedName("onlineNum")
    public int onlineNumBase;
    @SerializedName("online")
    public int onlineNumReality;
}
