package com.brisazo.vision.vsnapp.chat.groupchat.adapter

/**
 * One tool of the chat keyboard's "more" panel: its id ("ID_PICTURE", "ID_VIDEO", ...), the icon
 * font code drawn as its icon and its label.
 */
class ChatToolItem(val id: String, val iconCode: String, val label: String)
