/*
 * Gson reads '0' as decrease and '1' as increase, each carrying a sign.
 */
package com.brisazo.data

import com.google.gson.annotations.SerializedName

enum class PointUpdateType(val symbol: String) {
    @SerializedName("0")
    DECREASE("-"),

    @SerializedName("1")
    INCREASE("+")
}
