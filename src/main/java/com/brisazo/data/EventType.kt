/*
 * Event kinds whose value equals the JSON name Gson matches through SerializedName.
 */
package com.brisazo.data

import com.google.gson.annotations.SerializedName

enum class EventType(val value: String) {
    @SerializedName("login")
    LOGIN("login"),

    /**
     * Banner 点击事件
     */
    @SerializedName("bannerClicked")
    BANNERCLICKED("bannerClicked");
}
