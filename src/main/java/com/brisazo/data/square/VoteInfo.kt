/*
 * Holds a vote's total count, its support and oppose sides and a behavior flag, and moves them
 * through Android Parcels; writeToParcel and CREATOR must keep the same field order and the same
 * marker-then-value layout for each nullable field.
 */
package com.brisazo.data.square

import android.os.Parcel
import android.os.Parcelable

data class VoteInfo(
    var count: Long?,
    var support: VoteOpinion?,
    var oppose: VoteOpinion?,
    var behavior: Boolean?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoteInfo> = object : Parcelable.Creator<VoteInfo> {
            override fun createFromParcel(parcel: Parcel): VoteInfo {
                // Reads fields in the order writeToParcel wrote them; each leading int is a
                // presence marker, 0 meaning null, so any mismatch shifts every later read.
                return VoteInfo(
                    count = if (parcel.readInt() != 0) parcel.readLong() else null,
                    support = if (parcel.readInt() != 0) VoteOpinion.CREATOR.createFromParcel(parcel) else null,
                    oppose = if (parcel.readInt() != 0) VoteOpinion.CREATOR.createFromParcel(parcel) else null,
                    behavior = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                )
            }

            override fun newArray(size: Int): Array<VoteInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val count = count
        if (count != null) {
            parcel.writeInt(1)
            parcel.writeLong(count)
        } else {
            parcel.writeInt(0)
        }
        support?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        oppose?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        behavior?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }
}
