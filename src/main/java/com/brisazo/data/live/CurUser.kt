/*
 * Holds the current user's identity and room status, namely manager role, blocked state and rank,
 * and carries it across a Parcel. Strings are written directly. Each nullable Boolean or Int is a
 * presence flag followed by its value, and the parcel constructor reads them in the same order
 * writeToParcel writes them.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class CurUser(
    val userId: String?,
    val nickname: String?,
    val avatar: String?,
    val isRoomManager: Boolean?,
    val isBlocked: Boolean?,
    var liveRankNumV2: Int?,
) : Parcelable {
    /**
     * Booleans are stored as 1 or 0 after the flag, so the pair 1, 0 reads back as false while a
     * lone 0 reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(userId)
            writeString(nickname)
            writeString(avatar)
            isRoomManager?.let { writeInt(1);writeInt(if (it) 1 else 0) } ?: writeInt(0)
            isBlocked?.let { writeInt(1);writeInt(if (it) 1 else 0) } ?: writeInt(0)
            // A rank of 0 is written as 1, 0 and restored as 0, which keeps it distinct from a
            // missing rank.
            liveRankNumV2?.let { writeInt(1);writeInt(it) } ?: writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CurUser> {
        override fun createFromParcel(parcel: Parcel): CurUser {
            return CurUser(parcel)
        }

        override fun newArray(size: Int): Array<CurUser?> {
            return arrayOfNulls(size)
        }
    }

}
