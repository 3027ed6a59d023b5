/*
 * Describes a recorded live stream with its id, title, time range, video URL and paid flag, and
 * writes it to or reads it from an Android Parcel. Each nullable number or flag is preceded by a
 * presence int.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class TapeList(
    val id: Int = 0,
    val title: String? = null,
    val updatedAt: String? = null,
    val startTime: Long? = 0L,
    val endTime: Long? = 0L,
    val videoUrl: String? = null,
    val isPaidLive: Boolean? = null
) : Parcelable {
        companion object CREATOR : Parcelable.Creator<TapeList> {

        override fun createFromParcel(parcel: Parcel): TapeList {
            return TapeList(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readLong() else null,
                if (parcel.readInt()!=0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readInt()!=0 else null
            )
        }

        override fun newArray(size: Int): Array<TapeList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field writes 1 and then its value, or just 0. For example, startTime 500
     * writes 1 and 500, while null writes only 0, so the reader knows whether to read a long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(updatedAt)
        startTime?.apply {
            parcel.writeInt(1)
            parcel.writeLong(this)
        }?:run {
            parcel.writeInt(0)
        }
        endTime?.apply {
            parcel.writeInt(1)
            parcel.writeLong(this)
        }?:run {
            parcel.writeInt(0)
        }
        parcel.writeString(videoUrl)
        isPaidLive?.apply {
            parcel.writeInt(1)
            // isPaidLive true writes 1, 1; false writes 1, 0; null writes only 0.
            parcel.writeInt(if (this) 1 else 0)
        }?:run {
            parcel.writeInt(0)
        }
    }
}
