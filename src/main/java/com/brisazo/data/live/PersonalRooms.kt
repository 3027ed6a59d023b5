/*
 * Holds a page of NLiveAnchor entries with its Pager, defaulting to an empty list and page 0 with
 * limit 50. In the Parcel it writes the count, then each anchor in turn, then the pager.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class PersonalRooms(
    var list: MutableList<NLiveAnchor> = arrayListOf(),
    var pager: Pager = Pager(0, 50, 0)
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        list.forEach { item ->
            item.writeToParcel(parcel, 0)
        }
        pager.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonalRooms> {
        override fun createFromParcel(parcel: Parcel): PersonalRooms {
            // A count of zero skips the loop and gives an empty list. For example, a count of 3
            // reads three anchors, then the Pager's three ints.
            var count = parcel.readInt()
            val list = ArrayList<NLiveAnchor>(count)
            while (count != 0) {
                list.add(NLiveAnchor.CREATOR.createFromParcel(parcel))
                count--
            }
            val pager = Pager.CREATOR.createFromParcel(parcel)
            return PersonalRooms(list, pager)
        }

        override fun newArray(size: Int): Array<PersonalRooms?> {
            return arrayOfNulls(size)
        }
    }
}
