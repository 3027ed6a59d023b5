/*
 * Describes a live category and round-trips it through Android Parcels in a fixed field order. The
 * nullable id and type are each preceded by a 1 or 0 presence flag.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

class LiveCategory(
    var id: Int? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var name: String? = null,
    var type: LiveCategoryType? = null,
    var icon: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) LiveCategoryType.valueOf(parcel.readString()!!) else null },
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id?.also { writeInt(1) } ?: 0)
        writeString(createdAt)
        writeString(updatedAt)
        writeString(name)
        // Copying the mutable property to a local lets the null check smart-cast it.
        val type = type
        if (type != null) {
            writeInt(1)
            writeString(type.name)
        } else {
            writeInt(0)
        }
        writeString(icon)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<LiveCategory> {
        override fun createFromParcel(parcel: Parcel): LiveCategory = LiveCategory(parcel)

        override fun newArray(size: Int): Array<LiveCategory?> = arrayOfNulls(size)
    }
}
