/*
 * Placeholder VisionStock named "--" that parcels as one int marker; CREATOR rebuilds it for a
 * nonzero int and otherwise returns null.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

class EmptyStock : VisionStock() {

    override fun name(): String {
        return "--"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Always writes 1, so a parcel written here reads back as an EmptyStock.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyStock> = object : Parcelable.Creator<EmptyStock> {
            override fun createFromParcel(source: Parcel): EmptyStock? {
                return if (source.readInt() != 0) {
                    EmptyStock()
                } else {
                    null
                }
            }

            override fun newArray(size: Int): Array<EmptyStock?> {
                return arrayOfNulls(size)
            }
        }
    }
}
