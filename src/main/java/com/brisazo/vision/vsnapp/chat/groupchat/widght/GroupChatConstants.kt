package com.brisazo.vision.vsnapp.chat.groupchat.widght

/**
 * Posted when a group chat is deleted from the session list; the chat list reloads.
 */
class GroupChatConstants
