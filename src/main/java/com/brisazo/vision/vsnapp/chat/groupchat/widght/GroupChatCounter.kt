package com.brisazo.vision.vsnapp.chat.groupchat.widght

/**
 * Posted when every message of a room has been read: the room's unread count goes to zero.
 */
class GroupChatCounter(val roomId: Int)
