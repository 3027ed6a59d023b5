/*
 * Lists lucky-draw outcomes; Gson maps the JSON values "1" to "3" onto these constants.
 */
package com.brisazo.data.live

import com.google.gson.annotations.SerializedName

enum class LuckyDrawResultStatus(val status: Int) {
    @SerializedName("1")
    SUCCESS_TYPE(1),
    @SerializedName("2")
    FAIL_TYPE(2),
    @SerializedName("3")
    TASK_NOT_FINISH_TYPE(3)
}
