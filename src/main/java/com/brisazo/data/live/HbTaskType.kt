/*
 * Task kinds with numeric codes; Gson maps the JSON strings "1" through "5" to these constants
 * through SerializedName.
 */
package com.brisazo.data.live

import com.google.gson.annotations.SerializedName

enum class HbTaskType(val value: Int) {
    @SerializedName("1")
    SHARE(1),
    @SerializedName("2")
    LIKE(2),
    @SerializedName("3")
    COMMENT(3),
    @SerializedName("4")
    FOLLOW(4),
    @SerializedName("5")
    JOIN_FANS_CLUB(5)
}
