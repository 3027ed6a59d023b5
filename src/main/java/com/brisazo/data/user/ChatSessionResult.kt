/*
 * Carries a list of chat sessions together with a user id and a last-message time.
 */
package com.brisazo.data.user

class ChatSessionResult(
        val userId: String? = null,
        val lastMessageAt: String? = null,
        val data: List<ChatSession>? = null
)
