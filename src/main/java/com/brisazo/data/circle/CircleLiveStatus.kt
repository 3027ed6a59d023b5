/*
 * Maps a circle's live state to its string form; Gson uses the annotations, and fromValue returns
 * null for unknown strings.
 */
package com.brisazo.data.circle

import com.google.gson.annotations.SerializedName

enum class CircleLiveStatus(val status: String) {
    @SerializedName("unLiving")
    UNLIVING("unLiving"),

    @SerializedName("isLiving")
    ISLIVING("isLiving"),

    @SerializedName("finished")
    FINISHED("finished");

    companion object {
        @JvmStatic
        fun fromValue(value: String) = values().find { it.status == value }
    }
}
