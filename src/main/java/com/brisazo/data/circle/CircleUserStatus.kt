/*
 * Gson matches each lowercase JSON string through SerializedName, and value holds the same string.
 * CircleMember.status is a plain String, not this enum, so the two are not linked by type.
 */
package com.brisazo.data.circle

import com.google.gson.annotations.SerializedName

enum class CircleUserStatus(val value: String) {
    @SerializedName("none")
    NONE("none"),

    @SerializedName("pending")
    PENDING("pending"),

    @SerializedName("normal")
    NORMAL("normal"),

    @SerializedName("left")
    LEFT("left"),

    @SerializedName("kicked")
    KICKED("kicked"),

    @SerializedName("expired")
    EXPIRED("expired"),

    @SerializedName("refund")
    REFUND("refund");
}
