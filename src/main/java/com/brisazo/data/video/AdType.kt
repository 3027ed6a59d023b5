/*
 * Ad target kinds; Gson reads and writes each constant by its lowercase serialized name, which
 * equals value.
 */
package com.brisazo.data.video

import com.google.gson.annotations.SerializedName

enum class AdType(val value: String) {
    @SerializedName("live")
    LIVE("live"),
    @SerializedName("video")
    VIDEO("video"),
    @SerializedName("activity")
    ACTIVITY("activity")
}
