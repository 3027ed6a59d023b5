/*
 * Carries the chat partner as a non-null ChatUser named withUser.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.chat.ChatUser

class ChatUserEvent(val withUser: ChatUser)
