package com.brisazo.data.chat

/**
 * One page of chat records for a session.
 */
class ChatResult(
    val sessionId: String? = null,
    val limit: Int? = null,
    val data: List<ChatRecord>? = null
)
