package com.brisazo.vision.vsnapp.live.room

import android.os.Parcelable
import com.brisazo.data.live.NLiveAnchor
import kotlinx.android.parcel.Parcelize

/**
 * One page of the live room pager: the room, the tape when the page replays one, and the anchor
 * when it is already known.
 */
@Parcelize
data class LiveRoomData(
    val roomId: String?,
    val tapeId: String? = null,
    val anchor: NLiveAnchor? = null
) : Parcelable
