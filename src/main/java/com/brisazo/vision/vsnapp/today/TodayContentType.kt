/*
 * The four content types, each with the string value it sends.
 */
package com.brisazo.vision.vsnapp.today

enum class TodayContentType(val value: String) {
    NONE(""), POINT("point"), ARTICLE("article"), VIDEO("video")
}
