/*
 * Holds an image's display URL, original URL and optional pixel size, and parcels them by hand.
 * writeToParcel writes url and originUrl, then a flag and a value for each of width and height,
 * and createFromParcel reads the same sequence. A 0 flag yields null without consuming a value, so
 * width 640 with a null height writes 1, 640, 0. CircleDynamicContent writes these inline and
 * reads them back through CREATOR.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable

data class CircleImage(
    var url: String?,
    var originUrl: String?,
    var imageWidth: Int?,
    var imageHeight: Int?,
) : Parcelable {

    override fun describeContents() = 0

    // Nullable sizes are preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeString(originUrl)
        val imageWidth = this@CircleImage.imageWidth
        if (imageWidth != null) {
            writeInt(1)
            writeInt(imageWidth)
        } else {
            writeInt(0)
        }
        val imageHeight = this@CircleImage.imageHeight
        if (imageHeight != null) {
            writeInt(1)
            writeInt(imageHeight)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CircleImage> = object : Parcelable.Creator<CircleImage> {
            // Kotlin evaluates constructor arguments left to right, which keeps the reads in write
            // order.
            override fun createFromParcel(source: Parcel): CircleImage = CircleImage(
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null
            )
            override fun newArray(size: Int): Array<CircleImage?> = arrayOfNulls(size)
        }
    }
}
