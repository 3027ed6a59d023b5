/*
 * Carries three stream address strings through Parcels in a fixed flv, hls, rtmp order.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class High(
    val flv: String,
    val hls: String,
    val rtmp: String
) : Parcelable {
    /**
     * All three reads use !!, so a Parcel holding a null string here throws instead of building
     * the object. The read order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flv)
        parcel.writeString(hls)
        parcel.writeString(rtmp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<High> {
        override fun createFromParcel(parcel: Parcel): High {
            return High(parcel)
        }

        override fun newArray(size: Int): Array<High?> {
            return arrayOfNulls(size)
        }
    }
}
