/*
 * Corner button kinds, which Gson maps from the JSON strings "1" and "2".
 */
package com.brisazo.data.main

import com.google.gson.annotations.SerializedName

enum class CornerButtonType(val value: Int){
    @SerializedName("1")NOTICE_BUTTON(1),
    @SerializedName("2")PURCAHSE_BUTTON(2),
}
