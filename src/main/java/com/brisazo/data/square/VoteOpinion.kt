/*
 * Holds one side of a vote, with real and cold counts, an index and three strings, and moves them
 * through Parcels; the numeric fields get a presence marker int, while the strings rely on
 * writeString and readString carrying null themselves.
 */
package com.brisazo.data.square

import android.os.Parcel
import android.os.Parcelable

data class VoteOpinion(
    var realCount: Long?,
    var coldCount: Long?,
    var idx: Int?,
    var slogan: String?,
    var uid: String?,
    var image: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoteOpinion> = object : Parcelable.Creator<VoteOpinion> {
            override fun createFromParcel(parcel: Parcel): VoteOpinion {
                // Field order must match writeToParcel: three marked numbers first, then slogan,
                // uid and image.
                return VoteOpinion(
                    realCount =  if (parcel.readInt() != 0) parcel.readLong() else null,
                    coldCount = if (parcel.readInt() != 0) parcel.readLong() else null,
                    idx = if (parcel.readInt() != 0) parcel.readInt() else null,
                    slogan = parcel.readString(),
                    uid = parcel.readString(),
                    image = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<VoteOpinion?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Count shown for this side, treating a missing count as zero; for example realCount 12 with
     * coldCount null gives 12, and 12 with 30 gives 42.
     */
    val disPlayCount: Long
        get() {
            val realCount = this.realCount ?: 0L
            val coldCount = this.coldCount ?: 0L
            return realCount + coldCount
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        realCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        coldCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        idx?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(slogan)
        parcel.writeString(uid)
        parcel.writeString(image)
    }
}
