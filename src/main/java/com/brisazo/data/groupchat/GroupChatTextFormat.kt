package com.brisazo.data.groupchat

/**
 * The textFormat of a group chat message (JSON): the links shown in front of the text.
 */
class GroupChatTextFormat(val links: List<LinkData>? = null)
