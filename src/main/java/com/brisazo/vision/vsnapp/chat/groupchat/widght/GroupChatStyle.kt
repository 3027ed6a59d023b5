/*
 * Chat display styles: NORMAL for ordinary chat, or COLORFUL.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

enum class GroupChatStyle {
    NORMAL, //正常聊天
    COLORFUL
}
