/*
 * Holds paging state of page, limit and total, written to and read from a Parcel as three ints in
 * that same order.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class Pager(
    var page: Int,
    var limit: Int,
    var total: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(page)
        parcel.writeInt(limit)
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * PersonalRooms also uses this creator to read its nested Pager straight after its anchor
     * list.
     */
    companion object CREATOR : Parcelable.Creator<Pager> {
        override fun createFromParcel(parcel: Parcel): Pager {
            return Pager(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Pager?> {
            return arrayOfNulls(size)
        }
    }
}
