/*
 * Parcelable image size and url, where each nullable Int is written as a presence flag, followed
 * by the value only when it is present.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

data class Image(
    val width: Int? = null,
    val height: Int? = null,
    val url: String? = null
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Image> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flag: Int) {
        // Example: width 640 and height null write 1, 640, 0 and then url, and the reader reads
        // the flags in that same order.
        if (width != null) {
            dest.writeInt(1)
            dest.writeInt(width)
        } else {
            dest.writeInt(0)
        }

        if (height != null) {
            dest.writeInt(1)
            dest.writeInt(height)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(url)
    }

    class Creator : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image =
                Image(
                    if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else {
                        null
                    },
                    parcel.readString()
                )

        override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
    }
}
