/*
 * Parcelable holder for a category's name, position, id, checked flag and auto-play flag.
 * writeToParcel and the Parcel constructor must use the same field order, and both booleans travel
 * as ints. The defaults are -1 for name and position, a null id, unchecked, and auto-play
 * disabled.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Parcel
import android.os.Parcelable

class VideoCategory(
        var name :Int =-1,
        var position: Int =-1,
        var id:String? =null,
        var checked:Boolean = false,
        var disableAutoPlay:Boolean =true
): Parcelable{
    /**
     * Reads fields in exactly the order writeToParcel writes them, and any non-zero int becomes
     * true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(name)
        parcel.writeInt(position)
        parcel.writeString(id)
        // Booleans are written as 1 or 0 for the constructor to read back.
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeInt(if (disableAutoPlay) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR, as Android's Parcelable mechanism expects.
     */
    companion object CREATOR : Parcelable.Creator<VideoCategory> {
        override fun createFromParcel(parcel: Parcel): VideoCategory {
            return VideoCategory(parcel)
        }

        override fun newArray(size: Int): Array<VideoCategory?> {
            return arrayOfNulls(size)
        }
    }
}
