/*
 * Join conditions whose Gson JSON names, enum names and type strings are all identical.
 */
package com.brisazo.data.live

import com.google.gson.annotations.SerializedName

enum class JoinConfigType(val type: String) {
    @SerializedName("SEND_GIFT")
    SEND_GIFT("SEND_GIFT"),
    @SerializedName("WATCH_LIVE")
    WATCH_LIVE("WATCH_LIVE"),
    @SerializedName("COMMENT_LIVE")
    COMMENT_LIVE("COMMENT_LIVE"),
}
