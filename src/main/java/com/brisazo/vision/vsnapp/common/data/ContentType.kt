/*
 * Maps string values to three content types: from("video") gives VIDEO, while unknown or
 * differently cased strings give null.
 */
package com.brisazo.vision.vsnapp.common.data

enum class ContentType(val value: String, val desc: String) {
    ARTICLE("article", "文章"), VIDEO("video", "视频"), POINT("point", "观点");

    companion object {
        fun from(value: String): ContentType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
