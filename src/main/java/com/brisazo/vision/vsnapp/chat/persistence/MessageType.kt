/*
 * Kinds of chat message, each with the integer code that is stored in the database.
 */
package com.brisazo.vision.vsnapp.chat.persistence

import com.google.gson.annotations.SerializedName

enum class MessageType(val value: Int) {
    TEXT(1),
    IMAGE(2),
    @SerializedName("3")
    AUDIO(3),
    VIDEO(4),
    LINK(5);

    companion object {
        /**
         * Linear search over the five constants. It returns null for codes it does not know, such
         * as 0 or 6.
         */
        fun fromValue(value: Int): MessageType? = values().find { it.value == value }
    }
}
