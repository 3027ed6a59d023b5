package com.brisazo.data

import com.google.gson.annotations.SerializedName

/**
 * Kind of a chat session; the value is what the chat database and the server store.
 */
enum class ChatType(val value: Int) {
    @SerializedName("1")
    PRIVATE_CHAT(1),

    @SerializedName("2")
    GROUP_CHAT(2);

    companion object {
        /**
         * A value matching no constant is read as a private chat.
         */
        fun parse(value: Int?): ChatType = values().find { it.value == value } ?: PRIVATE_CHAT
    }
}
