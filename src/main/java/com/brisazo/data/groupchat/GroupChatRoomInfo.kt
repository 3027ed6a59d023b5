package com.brisazo.data.groupchat

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A group chat room as the room info call returns it. belongTo is the owner's user id and
 * belongToUser the owner; entryType 2 means joining needs an application.
 */
@Parcelize
class GroupChatRoomInfo(
    val id: Int? = null,
    val sourceId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val avatar: String? = null,
    val belongTo: String? = null,
    val belongToUser: GroupChatUser? = null,
    val memberCount: Int = 0,
    val entryType: Int? = null,
    val hasReport: Boolean? = null,
    val isJoinRoom: Boolean? = null,
    val isNoticeUpdated: Boolean? = null,
    var mute: Boolean? = null,
    var muteAll: Boolean? = null,
    /** Avatars of (some of) the members, for the room's share card. */
    val avatars: List<String>? = null,
    /** When the room was created (ISO date-time). */
    val createdAt: String? = null
) : Parcelable
