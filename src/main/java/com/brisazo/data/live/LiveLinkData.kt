/*
 * Carries a live link's status and linked user through an Android Parcel. Each nullable field is
 * written after a 1/0 presence flag, and the Parcel constructor reads them back in the same order.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveLinkData(
    val status: Int? = 0,
    val user: LiveLinkUserData? = null
) : Parcelable {
    /**
     * Reads in writeToParcel's order; a 0 flag gives null, so a null status is kept rather than
     * becoming the default 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) LiveLinkUserData(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else parcel.writeInt(0)

        if (user != null) {
            parcel.writeInt(1)
            user.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True only when status is 1; null or any other value, such as the default 0, gives false.
     */
    fun isLinking(): Boolean {
        return status != null && status == 1
    }

    companion object CREATOR : Parcelable.Creator<LiveLinkData> {
        override fun createFromParcel(parcel: Parcel): LiveLinkData {
            return LiveLinkData(parcel)
        }

        override fun newArray(size: Int): Array<LiveLinkData?> {
            return arrayOfNulls(size)
        }
    }
}
