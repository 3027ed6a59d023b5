/*
 * Holds one share action (the target's type and id, the share time and an optional channel) and
 * writes it to an Android Parcel so it can pass between components.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable

data class ShareRecord(
    val targetType: String,
    val targetId: String?,
    val shareTime: String,
    var shareChannel: String? = null
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them, and targetType and shareTime
     * are asserted non-null, so a parcel with null in either slot throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(targetType)
        parcel.writeString(targetId)
        parcel.writeString(shareTime)
        parcel.writeString(shareChannel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareRecord> {
        override fun createFromParcel(parcel: Parcel): ShareRecord {
            return ShareRecord(parcel)
        }

        override fun newArray(size: Int): Array<ShareRecord?> {
            return arrayOfNulls(size)
        }
    }
}
