/*
 * Describes a video file with a selection flag, size, duration and dimensions, and implements
 * Parcelable by hand. writeToParcel and Creator.createFromParcel must use the same field order:
 * title, filePath, selected, then each nullable number as a presence int followed by its value.
 * Android looks up CREATOR to rebuild instances from a Parcel.
 */
package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable

data class MediaVideoData(
    var title: String? = null,
    var filePath: String? = null,
    var selected: Boolean = false,
    var fileSize: Long? = 0,
    var duration: Long? = 0,
    var width: Int? = 0,
    var height: Int? = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(filePath)
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (selected) 1 else 0)
        // A presence flag comes before each nullable number so that null survives the round trip.
        // For example, a null fileSize writes only 0, and the reader then gives null without
        // reading a long.
        if (fileSize != null) {
            dest.writeInt(1)
            dest.writeLong(fileSize ?: 0L)
        } else {
            dest.writeInt(0)
        }
        if (duration != null) {
            dest.writeInt(1)
            dest.writeLong(duration ?: 0L)
        } else {
            dest.writeInt(0)
        }
        if (width != null) {
            dest.writeInt(1)
            dest.writeInt(width ?: 0)
        } else {
            dest.writeInt(0)
        }
        if (height != null) {
            dest.writeInt(1)
            dest.writeInt(height ?: 0)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<MediaVideoData> {
        override fun createFromParcel(parcel: Parcel): MediaVideoData {
            // Arguments are read by position, so their order must match writeToParcel exactly. One
            // mismatch misreads every field after it.
            return MediaVideoData(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<MediaVideoData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaVideoData> = Creator()
    }
}
