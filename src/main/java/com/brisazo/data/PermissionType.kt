package com.brisazo.data

import com.google.gson.annotations.SerializedName

/**
 * Who may comment: everyone, the author's fans, or only the author. The value is what the server
 * sends and takes.
 */
enum class PermissionType(val value: Int) {
    @SerializedName("0")
    ALL(0),

    @SerializedName("1")
    MY_FANS(1),

    @SerializedName("2")
    OWN(2)
}
