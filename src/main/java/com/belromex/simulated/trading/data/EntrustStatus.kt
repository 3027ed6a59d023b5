/*
 * Order status codes that Gson maps through SerializedName to the string form of each value, so
 * JSON "4" becomes DEAL.
 */
package com.belromex.simulated.trading.data

import com.google.gson.annotations.SerializedName

enum class EntrustStatus(val value:Int) {

    @SerializedName("1")
    DAIBAO(1),            //代报

    @SerializedName("2")
    NOT_DEAL(2),            //未成交

    @SerializedName("3")
    CANCELED(3),                    //已撤单

    @SerializedName("4")
    DEAL(4),             //已成交

    @SerializedName("5")
    INVALID(5),        //废单

    @SerializedName("6")
    PART_DEAL(6)        //部分成交
}
