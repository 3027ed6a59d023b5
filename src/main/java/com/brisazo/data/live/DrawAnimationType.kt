/*
 * Draw animation styles, each pairing an int code with the JSON name Gson maps it from.
 */
package com.brisazo.data.live

import com.google.gson.annotations.SerializedName

enum class DrawAnimationType(val value: Int) {
    @SerializedName("1")
    NIU_DAN_JI(1),

    @SerializedName("2")
    DA_ZHUAN_PAN(2),

    @SerializedName("3")
    GUN_DONG(3);
}
