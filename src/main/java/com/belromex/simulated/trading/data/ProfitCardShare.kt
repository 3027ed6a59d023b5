/*
 * Carries today's profit, its rate and an activity flag through an Android Parcel. writeToParcel
 * and the Parcel constructor must handle the same four fields in the same order.
 */
package com.belromex.simulated.trading.data

import android.os.Parcel
import android.os.Parcelable

class ProfitCardShare(
    val isActivity: Boolean,
    val activityId: Long? = null,
    val todayProfit: Double? = null,
    val todayProfitRate: Float? = null
) : Parcelable {
    /**
     * isActivity is a plain 1/0 int. Each nullable number is preceded by a presence marker, and a
     * 0 marker means null with no value following; for example, a null activityId writes only 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readFloat() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // isActivity is never null, so it needs no presence marker.
        parcel.writeInt(if (isActivity) 1 else 0)
        if (activityId != null) {
            parcel.writeInt(1)
            parcel.writeLong(activityId)
        } else {
            parcel.writeInt(0)
        }
        if (todayProfit != null) {
            parcel.writeInt(1)
            parcel.writeDouble(todayProfit)
        } else {
            parcel.writeInt(0)
        }
        if (todayProfitRate != null) {
            parcel.writeInt(1)
            parcel.writeFloat(todayProfitRate)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProfitCardShare> {
        override fun createFromParcel(parcel: Parcel): ProfitCardShare {
            return ProfitCardShare(parcel)
        }

        override fun newArray(size: Int): Array<ProfitCardShare?> {
            return arrayOfNulls(size)
        }
    }
}
