package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable

// Only the id is written to the parcel; disLiked is not preserved.
class AdInfo(val id: Int): Parcelable {
    /**
     * Local flag only; it is never written to the parcel, so a recreated AdInfo always starts with
     * false.
     */
    var disLiked: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
    }

    /**
     * Reads back exactly the single int that writeToParcel writes.
     */
    companion object CREATOR: Parcelable.Creator<AdInfo> {
        override fun createFromParcel(parcel: Parcel): AdInfo {
            return AdInfo(parcel.readInt())
        }

        override fun newArray(size: Int): Array<AdInfo?> {
            return arrayOfNulls(size)
        }
    }
}
