/*
 * Passes an author's user id and name between screens as a Parcelable. The two strings are written
 * and read in the same fixed order.
 */
package com.brisazo.vision.vsnapp.anchor.playback

import android.os.Parcel
import android.os.Parcelable

class PlaybackArgument(val authorUserId: String, val authorName: String?) : Parcelable {

    /**
     * Reads must follow the order of writeToParcel. A null authorName comes back as an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authorUserId)
        parcel.writeString(authorName)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PlaybackArgument> {
        override fun createFromParcel(parcel: Parcel): PlaybackArgument {
            return PlaybackArgument(parcel)
        }

        override fun newArray(size: Int): Array<PlaybackArgument?> {
            return arrayOfNulls(size)
        }
    }
}
