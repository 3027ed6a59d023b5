/*
 * Lets Room store the ChatType and MessageType enums as integer columns and read them back.
 */
package com.brisazo.vision.vsnapp.chat.persistence

import androidx.room.TypeConverter
import com.brisazo.data.ChatType

class ChatTypeConverters {
    @TypeConverter
    fun chatTypeToInt(value: ChatType): Int = value.value

    @TypeConverter
    fun toChatType(value: Int): ChatType = ChatType.parse(value)


    @TypeConverter
    fun msgTypeToInt(value: MessageType): Int {
        return value.value
    }

    @TypeConverter
    fun toMsgType(value: Int): MessageType {
        // Any stored integer outside 1–5 is read back as AUDIO instead of failing, because
        // fromValue returns null for it.
        return MessageType.fromValue(value) ?: MessageType.AUDIO
    }

}
