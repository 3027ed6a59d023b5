/*
 * Row recording that a chat was read by a given logged-in user.
 */
package com.brisazo.vision.vsnapp.chat.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.brisazo.data.ChatType

/**
 * The composite key lets the same chat id appear once per chat type and per user. msg_type is not
 * part of the key, so a later insert for the same chat replaces it.
 */
@Entity(tableName = "read_chats", primaryKeys = ["chat_id", "chat_type", "login_user"])
@TypeConverters(ChatTypeConverters::class)
class ReadChat(

    @ColumnInfo(name = "chat_id")
    val chatId: Int = 0,

    @ColumnInfo(name = "chat_type")
    val chatType: ChatType,

    @ColumnInfo(name = "msg_type")
    val msgType: MessageType = MessageType.AUDIO,

    @ColumnInfo(name = "login_user")
    val loginUser: String
)
