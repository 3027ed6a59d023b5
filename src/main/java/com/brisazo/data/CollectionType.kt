/*
 * Favourite content kinds; Gson maps by SerializedName, desc holds the display label.
 */
package com.brisazo.data

import com.google.gson.annotations.SerializedName

enum class CollectionType(val value: String, val desc: String) {
    @SerializedName("video") VIDEO("video", "视频"),
    @SerializedName("pdf") PDF("pdf", "PDF"),
    @SerializedName("article") ARTICLE("article", "文章")
}
