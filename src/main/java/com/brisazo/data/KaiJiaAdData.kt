/*
 * Parcels a single nullable Boolean as a 1/0 presence int followed by the value only when present,
 * so null, true and false all survive the round trip.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

data class KaiJiaAdData(
        val result: Boolean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this flag first and reads the second int only when the flag is
        // non-zero, so the two methods must keep the same order.
        parcel.writeInt(if (result != null) 1 else 0)
        if (result != null)
            parcel.writeInt(if (result) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KaiJiaAdData> {
        override fun createFromParcel(parcel: Parcel): KaiJiaAdData {
            return KaiJiaAdData(
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<KaiJiaAdData?> {
            return arrayOfNulls(size)
        }
    }
}
