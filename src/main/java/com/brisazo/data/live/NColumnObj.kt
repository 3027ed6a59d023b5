/*
 * Makes a flat record Parcelable by hand. writeToParcel writes three ints and seven nullable
 * strings into the parcel, and createFromParcel rebuilds the object by reading them back in the
 * same positions.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class NColumnObj(
    val id: Int = 0,
    val updatedAt: String?,
    val createdAt: String?,
    val roomId: Int = 0,
    val cover: String?,
    val banner: String?,
    val title: String?,
    val description: String?,
    val showTime: String?,
    val index: Int = 0
) : Parcelable {

    /**
     * This write sequence is the only layout the reader relies on. Adding, removing or reordering
     * a field means changing createFromParcel the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
        parcel.writeInt(roomId)
        parcel.writeString(cover)
        parcel.writeString(banner)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(showTime)
        parcel.writeInt(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NColumnObj> {
        override fun createFromParcel(parcel: Parcel): NColumnObj {
            // Arguments are positional and follow the constructor order. Strings written as null
            // come back as null from readString, and the Int defaults are never used on this path.
            return NColumnObj(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NColumnObj?> {
            return arrayOfNulls(size)
        }
    }
}
