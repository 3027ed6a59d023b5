/*
 * Course kinds keyed by an int; Gson maps the JSON values "1" to "4" onto them through
 * SerializedName.
 */
package com.brisazo.data.topic

import com.google.gson.annotations.SerializedName

enum class MyCourseType(val value: Int, val desc: String) {
    @SerializedName("1")
    ARTICLE(1, "文章"),

    @SerializedName("2")
    LIVE(2, "直播"),

    @SerializedName("3")
    ALBUM(3, "专辑"),

    @SerializedName("4")
    MINI_COURSE(4, "微课");

    companion object {
        /**
         * Linear search by value; an unknown value such as 5 returns null.
         */
        fun parse(value: Int): MyCourseType? {
            return values().find {
                it.value == value
            }
        }
    }
}
