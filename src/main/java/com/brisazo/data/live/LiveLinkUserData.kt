/*
 * Parcels a linked user's profile. The three strings are written directly, while vipType and
 * followed each follow a 1/0 presence flag, so null stays distinct from 0 or false.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveLinkUserData(
    val userId: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val vipType: Int? = null,
    var followed: Boolean? = null
) : Parcelable {

    /**
     * Must read in writeToParcel's order; followed takes two ints, the presence flag and then 1
     * for true or 0 for false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) (parcel.readInt() != 0) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        if (vipType != null) {
            parcel.writeInt(1)
            parcel.writeInt(vipType)
        } else parcel.writeInt(0)

        if (followed != null) {
            parcel.writeInt(1)
            // Example: followed = false writes 1 then 0, which the constructor reads back as
            // false, not null.
            parcel.writeInt(if (followed!!) 1 else 0)
        } else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveLinkUserData> {
        override fun createFromParcel(parcel: Parcel): LiveLinkUserData {
            return LiveLinkUserData(parcel)
        }

        override fun newArray(size: Int): Array<LiveLinkUserData?> {
            return arrayOfNulls(size)
        }
    }
}
