/*
 * Course status codes as enum constants; Gson matches quoted numbers through SerializedName, and
 * parse matches a plain Int.
 */
package com.brisazo.data

import com.google.gson.annotations.SerializedName

enum class CourseStatus(val value: Int, val desc: String) {
    @SerializedName("0")
    NON_STARTED(0, "未开始"),
    @SerializedName("1")
    SERVICING(1, "服务中"),
    @SerializedName("2")
    FINISHED(2, "已结束"),
    @SerializedName("3")
    CANCELED(3, "已取消"),
    @SerializedName("4")
    NON_STARTED_CLASS(4, "未开始-班级课");

    companion object {
        /**
         * Returns null for a null argument or any code outside 0 to 4.
         */
        fun parse(integer: Int?): CourseStatus? {
            integer ?: return null
            for (itm in values()) {
                if (itm.value == integer)
                    return itm
            }
            return null
        }
    }
}
