/*
 * Wraps one optional URL for passing in a Parcel, written as a single string and read back by
 * CREATOR, with null kept as null.
 */
package com.brisazo.data.album

import android.os.Parcel
import android.os.Parcelable

class AlbumUrl(val url: String? = null) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<AlbumUrl> {
        override fun createFromParcel(parcel: Parcel): AlbumUrl = AlbumUrl(parcel.readString())

        override fun newArray(size: Int): Array<AlbumUrl?> = arrayOfNulls(size)
    }
}
