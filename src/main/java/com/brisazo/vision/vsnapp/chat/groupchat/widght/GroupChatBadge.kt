/*
 * Holds a badge count and whether the badge is enabled.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

class GroupChatBadge(val count: Int, val enabled: Boolean)
