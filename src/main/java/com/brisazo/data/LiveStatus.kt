package com.brisazo.data

import com.google.gson.annotations.SerializedName

/**
 * Three live states, each tied to a string that Gson uses to read and write the value.
 */
enum class LiveStatus(val value: String) {
    @SerializedName("unLiving")
    UNLIVING("unLiving"),

    @SerializedName("finished")
    FINISHED("finished"),
    @SerializedName("isLiving")
    ISLIVING("isLiving")
}
