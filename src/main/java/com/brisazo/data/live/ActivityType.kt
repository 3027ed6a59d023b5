/*
 * Activity kinds whose Gson form is the string of type, "1" or "2".
 */
package com.brisazo.data.live

import com.google.gson.annotations.SerializedName

enum class ActivityType(val type:Int) {
    @SerializedName("1")
    AUTHOR_TYPE(1),

    @SerializedName("2")
    USER_TYPE(2),
}
