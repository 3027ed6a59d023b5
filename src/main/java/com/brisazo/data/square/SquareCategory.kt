/*
 * Parcels a category that holds only an optional id, using a flag int so that a null id survives
 * the round trip.
 */
package com.brisazo.data.square

import android.os.Parcel
import android.os.Parcelable

class SquareCategory(var id: Int? = null) : Parcelable {

    override fun describeContents() = 0

    // A leading flag marks whether an id follows
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        id?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SquareCategory> = Creator()

    }

    class Creator : Parcelable.Creator<SquareCategory> {
        /**
         * Reads the flag first: nonzero means the next int is the id, and zero means the id stays
         * null.
         */
        override fun createFromParcel(source: Parcel): SquareCategory =
            SquareCategory(if (source.readInt() != 0) source.readInt() else null)

        override fun newArray(size: Int): Array<SquareCategory?> = arrayOfNulls(size)

    }
}
