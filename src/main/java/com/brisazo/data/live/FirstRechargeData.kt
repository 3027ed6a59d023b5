/*
 * Holds two optional flags and decides whether the first-recharge activity shows. In the parcel,
 * each flag is written as a presence int, followed by a value int only when the flag is present.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

class FirstRechargeData(private val hasRecharge: Boolean? = null, private val hasActivity: Boolean? = null) : Parcelable {
    /**
     * True only when hasActivity is true and hasRecharge is not true, so a null hasRecharge counts
     * as not recharged.
     */
    val isShowFirstRechargeActivity: Boolean
        get() = hasRecharge != true && hasActivity == true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasRecharge != null) 1 else 0)
        hasRecharge?.run {
            parcel.writeInt(if (hasRecharge) 1 else 0)
        }

        parcel.writeInt(if (hasActivity != null) 1 else 0)
        hasActivity?.run {
            parcel.writeInt(if (hasActivity) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<FirstRechargeData> {
        override fun createFromParcel(parcel: Parcel): FirstRechargeData {
            // Arguments are evaluated left to right, so each one reads its presence int and then,
            // only if nonzero, its value int, matching the write order.
            return FirstRechargeData(
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
        }

        override fun newArray(size: Int): Array<FirstRechargeData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirstRechargeData> = Creator()
    }
}
