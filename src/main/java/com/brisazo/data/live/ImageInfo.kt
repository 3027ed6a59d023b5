/*
 * Parcels an image URL and an optional integer size. Width and height each go out as a presence
 * int followed by the value, and the Parcel constructor reads them back in that order.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

class ImageInfo(
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null
) : Parcelable {
    /**
     * A 0 marker yields null, so a missing size stays null rather than turning into zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let{
            if(it != 0) parcel.readInt() else null
        },
        parcel.readInt().let{
            if(it != 0) parcel.readInt() else null
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        // The elvis branch writes only the 0 marker when width is null.
        width?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        height?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel): ImageInfo {
            return ImageInfo(parcel)
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
