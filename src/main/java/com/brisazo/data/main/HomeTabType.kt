/*
 * Lists the home tab kinds. Gson maps each constant to and from the JSON string in its
 * SerializedName; for example, "realTime" maps to REALTIME.
 */
package com.brisazo.data.main

import com.google.gson.annotations.SerializedName

enum class HomeTabType {
    @SerializedName("index")
    INDEX,

    @SerializedName("realTime")
    REALTIME,

    @SerializedName("market")
    MARKET,

    @SerializedName("hot")
    HOT,

    @SerializedName("mine")
    MINE,

    @SerializedName("web")
    WEB
}
