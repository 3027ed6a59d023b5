/*
 * Carries a single count through a Parcel as one int, written and read back in the same position.
 * The default of 0 applies only when the object is constructed without an argument.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable

//用户当前未处理的圈子申请和历史管理记录信息
data class CircleRedPointData(var unhandledCount: Int = 0) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(unhandledCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CircleRedPointData> {
        override fun createFromParcel(parcel: Parcel): CircleRedPointData {
            return CircleRedPointData(parcel.readInt())
        }

        override fun newArray(size: Int): Array<CircleRedPointData?> {
            return arrayOfNulls(size)
        }
    }
}
