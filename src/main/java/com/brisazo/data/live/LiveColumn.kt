/*
 * Describes a live column with a room id, images, text and a show time. It round-trips through
 * Android Parcels, and the constructor reads the fields in the order writeToParcel writes them.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults are 0 and empty strings, but every field stays nullable, and a parcelled null comes
 * back as null rather than the default.
 */
data class LiveColumn(
    var id: Int? = 0,
    var roomId: Int? = 0,
    var cover: String? = "",
    var banner: String? = "",
    var title: String? = "",
    var description: String? = "",
    var showTime: String? = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Each nullable Int is written as a presence flag and then its value, so id 12 writes 1,
        // 12 while a null id writes only 0.
        writeInt(id?.also { writeInt(1) } ?: 0)
        writeInt(roomId?.also { writeInt(1) } ?: 0)
        writeString(cover)
        writeString(banner)
        writeString(title)
        writeString(description)
        writeString(showTime)
    }

    companion object CREATOR : Parcelable.Creator<LiveColumn> {
        override fun createFromParcel(parcel: Parcel): LiveColumn = LiveColumn(parcel)

        override fun newArray(size: Int): Array<LiveColumn?> = arrayOfNulls(size)
    }
}
