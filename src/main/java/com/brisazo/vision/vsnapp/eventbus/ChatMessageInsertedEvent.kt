package com.brisazo.vision.vsnapp.eventbus

/**
 * Posted when sessions are put into the chat list, so an empty list page can show its rows.
 */
class ChatMessageInsertedEvent
