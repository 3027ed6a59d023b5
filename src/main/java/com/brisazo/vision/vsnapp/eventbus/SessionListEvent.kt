/*
 * Carries optional id and session lists; nothing ties their lengths or order together.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.user.ChatSession

class SessionListEvent(val ids: List<String>?, val sessions: List<ChatSession>?)
