/*
 * Gson maps the JSON strings sh, sz and cy onto these constants.
 */
package com.brisazo.data.today

import com.google.gson.annotations.SerializedName

enum class TodayShareType {
    @SerializedName("sh") SH,
    @SerializedName("sz") SZ,
    @SerializedName("cy") CY
}
