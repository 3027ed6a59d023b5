package com.brisazo.data.groupchat

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What the room login returns: the chat session, the room, the logged-in member and the room's
 * source (whose orgId picks the teachers' names and avatars).
 */
@Parcelize
class GroupChatLogin(
    val sessionId: String? = null,
    val roomId: Int? = null,
    val user: GroupChatUser? = null,
    val source: Source? = null
) : Parcelable
