/*
 * Carries one banner's id, name, image and jumpUrl across an Android Parcel, writing and reading
 * the fields in the same order.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveRoomBannerData(
    var id: Int? = null,
    var name: String? = null,
    var image: String? = null,
    var jumpUrl: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The id is preceded by a presence flag: id 5 writes 1 then 5, and a null id writes
            // only 0.
            writeInt(if (id!=null){
                1
            }else{
                0
            })
            // Writing the value only when it is present keeps the reader's second readInt aligned
            // with the strings that follow.
            id?.run { writeInt(this) }
            writeString(name)
            writeString(image)
            writeString(jumpUrl)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveRoomBannerData> {
        override fun createFromParcel(parcel: Parcel): LiveRoomBannerData {
            return LiveRoomBannerData(parcel)
        }

        override fun newArray(size: Int): Array<LiveRoomBannerData?> {
            return arrayOfNulls(size)
        }
    }
}
