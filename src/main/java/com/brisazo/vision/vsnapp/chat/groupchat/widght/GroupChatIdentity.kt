/*
 * Pairs a numeric room id with its string group id.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

class GroupChatIdentity(val roomId: Int, val groupId: String)
