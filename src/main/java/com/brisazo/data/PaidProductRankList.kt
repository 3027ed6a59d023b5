/*
 * Carries an optional list of paid-product rank items through an Android Parcel as a presence
 * flag, a count, then each item in order; createFromParcel reads that same sequence back, so both
 * sides must change together.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

class PaidProductRankList(var list: List<PaidProductRankItemData>? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 then 0, so null and empty stay
        // distinct after reading.
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list!!.size)
            list!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PaidProductRankList> {
        override fun createFromParcel(parcel: Parcel): PaidProductRankList {
            val count = if (parcel.readInt() == 0) null else {
                val tCount = parcel.readInt()
                val list = ArrayList<PaidProductRankItemData>(tCount)
                var t = tCount
                while (t != 0){
                    list.add(PaidProductRankItemData.CREATOR.createFromParcel(parcel))
                    t--
                }
                list
            }
            return PaidProductRankList(count)
        }

        override fun newArray(size: Int): Array<PaidProductRankList?> {
            return arrayOfNulls(size)
        }
    }
}
