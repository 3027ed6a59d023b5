/*
 * Paid room live states. Gson maps the JSON strings through SerializedName, and value repeats each
 * string.
 */
package com.brisazo.data.live

import com.google.gson.annotations.SerializedName

enum class PaidLiveStatus(val value: String) {
    @SerializedName("unLiving")
    UNLIVING("unLiving"),

    @SerializedName("finished")
    FINISHED("finished"),

    @SerializedName("isLiving")
    ISLIVING("isLiving")
}
