package com.brisazo.data.groupchat

/**
 * Body of a chat frame the IM socket pushes: the room message it carries.
 */
class GroupChatMessageResult(val message: SocketGroupChatMessage)
