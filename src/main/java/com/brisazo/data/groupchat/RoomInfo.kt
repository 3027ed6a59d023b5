/*
 * Pairs an optional numeric id with a required IM room id for passing as a Parcelable. The parcel
 * holds a 1/0 flag, then the id only when present, then iMRoomId.
 */
package com.brisazo.data.groupchat

import android.os.Parcel
import android.os.Parcelable

class RoomInfo(
    val id: Int? = null,
    val iMRoomId: String
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        parcel.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(iMRoomId)
    }

    companion object CREATOR : Parcelable.Creator<RoomInfo> {
        override fun createFromParcel(parcel: Parcel): RoomInfo {
            return RoomInfo(parcel)
        }

        override fun newArray(size: Int): Array<RoomInfo?> {
            return arrayOfNulls(size)
        }
    }
}
