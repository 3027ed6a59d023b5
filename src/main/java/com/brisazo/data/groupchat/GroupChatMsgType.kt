package com.brisazo.data.groupchat

import com.google.gson.annotations.SerializedName

/**
 * Message kinds of the group chat; the value is the msgType the server sends and takes.
 */
enum class GroupChatMsgType(val value: Int) {
    @SerializedName("1")
    TEXT(1),

    @SerializedName("2")
    IMAGE(2),

    @SerializedName("3")
    AUDIO(3),

    @SerializedName("4")
    VIDEO(4),

    @SerializedName("5")
    LINK(5),

    /**
     * 删除会话
     */
    @SerializedName("6")
    DELETE_CHAT(6)
}
