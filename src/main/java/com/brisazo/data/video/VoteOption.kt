/*
 * Describes one vote option and flattens it into a Parcel, with the nested Creator, exposed as
 * CREATOR, reading it back. VoteInfo calls these directly to embed options in its own parcel.
 * content is written first as a string, then each nullable number as a 1 or 0 marker plus the
 * value when present.
 */
package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable

/**
 * 投票选项
 */
data class VoteOption(
    val content: String? = null,
    var count: Int? = null,
    val id: Int? = null,
    val sort: Int? = null,
    val voteId: Int? = null
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        // For count 5 this writes 1 then 5; null writes just 0, and the reader then reads no value
        // for it.
        if (count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count!!)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } else {
            parcel.writeInt(0)
        }
        if (sort != null) {
            parcel.writeInt(1)
            parcel.writeInt(sort)
        } else {
            parcel.writeInt(0)
        }
        if (voteId != null) {
            parcel.writeInt(1)
            parcel.writeInt(voteId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<VoteOption> {
        override fun createFromParcel(parcel: Parcel): VoteOption {
            // Arguments evaluate in order, consuming the parcel in the same sequence writeToParcel
            // produced.
            return VoteOption(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<VoteOption?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoteOption> = Creator()
    }
}
