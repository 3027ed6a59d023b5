/*
 * Makes a value holding three nested parcelables Parcelable by writing each part, one after
 * another, into the same parcel. createFromParcel then reads the parts back in that fixed order.
 */
package com.brisazo.data.live

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

data class MultiCodeRate(
    val high: High,
    val standard: Standard,
    val `super`: Super
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order high, standard, super must match the reads in createFromParcel. The parcel
        // carries no field markers, so swapping two lines makes the reads return the wrong data.
        high.writeToParcel(parcel, 0)
        standard.writeToParcel(parcel, 0)
        `super`.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MultiCodeRate> {
        override fun createFromParcel(parcel: Parcel): MultiCodeRate {
            return MultiCodeRate(
                High.CREATOR.createFromParcel(parcel),
                parcelableCreator<Standard>().createFromParcel(parcel),
                parcelableCreator<Super>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MultiCodeRate?> {
            return arrayOfNulls(size)
        }
    }
}
