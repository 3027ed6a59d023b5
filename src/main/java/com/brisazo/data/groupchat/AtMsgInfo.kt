package com.brisazo.data.groupchat

/**
 * The quoted message of an @ mention (GroupChatHistory.atMsgInfo as JSON): who wrote it, what kind
 * of message it is and its content (the text, or the image address of an image).
 */
class AtMsgInfo(
    val nickname: String? = null,
    val msgType: GroupChatMsgType? = null,
    val content: String? = null
)
