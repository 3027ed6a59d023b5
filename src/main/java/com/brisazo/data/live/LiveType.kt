/*
 * Lists the kinds of live room access, each keyed by a numeric string.
 */
package com.brisazo.data.live

import com.google.gson.annotations.SerializedName

enum class LiveType(val value: String) {
    /**
     * Gson reads and writes each constant by this same string.
     */
    @SerializedName("1")
    PAID_LIVE("1"),//付费直播间

    @SerializedName("2")
    PERMISSION_LIVE("2"),//权益验证

    @SerializedName("3")
    CIRCLE_LIVE("3"),//圈子直播间

    @SerializedName("4")
    PERMISSION_CIRCLE_LIVE("4"),//接入圈子的权益验证

    @SerializedName("5")
    PASSWORD_LIVE("5")//密码入场

}
