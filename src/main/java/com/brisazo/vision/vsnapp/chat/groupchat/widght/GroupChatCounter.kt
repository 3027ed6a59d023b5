package com.brisazo.vision.vsnapp.chat.groupchat.widght

/**
 * Holds a single count value.
 */
class GroupChatCounter(val count: Int)
