/*
 * Carries a capital id, a list of entrust orders, a time value and an open flag between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order, and CREATOR rebuilds an instance from a parcel.
 */
package com.belromex.simulated.trading.data

import android.os.Parcel
import android.os.Parcelable

data class EntrustInfo(
        val capitalId: String? = null,
        val orderList: List<EntrustData>? = null,
        val currentTime: Long? = null,
        val isOpen: Boolean? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() != 0) MutableList(parcel.readInt()) { EntrustData.CREATOR.createFromParcel(parcel) } else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null) {
    }

    /**
     * Fields go out in constructor order, and capitalId needs no flag because Parcel.writeString
     * stores null itself. With two orders the stream is 1, 2, then each order's own fields. For
     * isOpen, false gives 1, 0 and null gives just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(capitalId)
        if (orderList != null) {
            parcel.writeInt(1)
            parcel.writeInt(orderList.size)
            for (data in orderList) {
                data.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (currentTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(currentTime)
        } else {
            parcel.writeInt(0)
        }
        if (isOpen != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isOpen) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EntrustInfo> {
        override fun createFromParcel(parcel: Parcel): EntrustInfo {
            return EntrustInfo(parcel)
        }

        override fun newArray(size: Int): Array<EntrustInfo?> {
            return arrayOfNulls(size)
        }
    }

}
