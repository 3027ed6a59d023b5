/*
 * Parcelable watch-history record that pairs ids, timestamps and a jump target with an optional
 * ShortVideo. writeToParcel and createFromParcel must agree field by field, because the creator
 * reads values in the exact order they are written. Adding or reordering a field means changing
 * both.
 */
package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable

class History(
    var id: Int?,
    var createdAt: String?,
    var updatedAt: String?,
    var videoId: Int?,
    var userId: String?,
    var isAlbumVideo: Boolean?,
    var jumpUrl: String?,
    var video: ShortVideo?
): Parcelable {
    override fun describeContents() = 0

    // Nullable values are written as a presence flag (1/0) followed by the value.
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        id?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        videoId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(userId)
        // isAlbumVideo takes two ints when present: false writes 1 then 0, true writes 1 then 1,
        // and null writes only 0.
        isAlbumVideo?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        parcel.writeString(jumpUrl)
        parcel.writeParcelable(video, flag)
    }

    companion object CREATOR: Parcelable.Creator<History> {
        /**
         * A nonzero flag means the next int is the value; the nested ShortVideo is loaded with
         * this class's loader.
         */
        override fun createFromParcel(parcel: Parcel): History = History(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString(),
            parcel.readParcelable<ShortVideo>(History::class.java.classLoader)
        )
        override fun newArray(size: Int): Array<History?> = arrayOfNulls(size)
    }
}
