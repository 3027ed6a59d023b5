/*
 * Target types for a lucky draw; Gson maps the string "lrc" to LRC.
 */
package com.brisazo.data.live

import com.google.gson.annotations.SerializedName

enum class LuckyDrawConfigTargetType(val value: String) {
    @SerializedName("lrc")
    LRC("lrc")
}
