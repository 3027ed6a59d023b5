/*
 * Article kinds keyed by an integer code, which Gson reads and writes as the matching string.
 */
package com.brisazo.data.video

import com.google.gson.annotations.SerializedName

enum class ArticleType(val value: Int) {
    @SerializedName("1")
    COMMON(1),
    @SerializedName("2")
    FISSION(2),
    @SerializedName("3")
    COLUMN(3),
    ;

    companion object {
        /**
         * Returns null for a null or unknown code: parse(2) gives FISSION, parse(4) gives null.
         */
        fun parse(integer: Int?): ArticleType? = values().find { it.value == integer }
    }
}
