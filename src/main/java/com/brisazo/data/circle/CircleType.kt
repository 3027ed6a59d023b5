/*
 * Gson maps the JSON strings "0", "1" and "2" to these constants, while value mirrors each as an
 * Int.
 */
package com.brisazo.data.circle

import com.google.gson.annotations.SerializedName

enum class CircleType(val value: Int) {
    @SerializedName("0")
    FREE(0),

    @SerializedName("1")
    PAY(1),

    @SerializedName("2")
    PRIVILEGE(2);
}
