/*
 * Carries an author uid, a password and an optional product id through Android Parcels. The Parcel
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class JoinFansClubData(
    val authorUid: String?,
    val password: String?,
    val productId: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null })

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(authorUid)
        writeString(password)
        // A non-null productId is written as a 1 flag followed by the value, so 7 becomes 1, 7,
        // while null becomes a single 0; the constructor's flag check undoes this.
        writeInt(productId?.also { writeInt(1) } ?: 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JoinFansClubData> {
            override fun createFromParcel(parcel: Parcel) = JoinFansClubData(parcel)

            override fun newArray(size: Int): Array<JoinFansClubData?> = arrayOfNulls(size)
        }
    }
}
