/*
 * Holds two nullable lists of anchors, closeRooms and openRooms, and writes them to and reads them
 * from a Parcel. Each list is written as a presence flag, then its size, then every anchor inline,
 * with the closeRooms block before the openRooms block. createFromParcel reads the two blocks back
 * in that order, so null comes back as null and an empty list comes back as an empty list.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class NLiveFollow(
    val closeRooms: List<NLiveAnchor>?,
    val openRooms: List<NLiveAnchor>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 and then size 0.
        if (closeRooms != null) {
            parcel.writeInt(1)
            parcel.writeInt(closeRooms.size)
            closeRooms.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (openRooms != null) {
            parcel.writeInt(1)
            parcel.writeInt(openRooms.size)
            openRooms.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NLiveFollow> {
        override fun createFromParcel(parcel: Parcel): NLiveFollow {
            // A 0 flag means the list was null and no size follows; otherwise the size is the next
            // int.
            val arraySize = if (parcel.readInt() != 0) parcel.readInt() else null
            val closeRooms = if (arraySize != null) {
                ArrayList<NLiveAnchor>(arraySize).apply {
                    // The loop counts down only to run arraySize times: size 3 reads three
                    // anchors, and size 0 reads none.
                    for (i in arraySize downTo 1) {
                        add(NLiveAnchor.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }

            // This flag is reached only after every closeRooms anchor has been read, because the
            // two blocks sit back to back.
            val arraySizeOpen = if (parcel.readInt() != 0) parcel.readInt() else null
            val openRooms = if (arraySizeOpen != null) {
                ArrayList<NLiveAnchor>(arraySizeOpen).apply {
                    for (i in arraySizeOpen downTo 1) {
                        add(NLiveAnchor.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            return NLiveFollow(closeRooms, openRooms)
        }

        override fun newArray(size: Int): Array<NLiveFollow?> {
            return arrayOfNulls(size)
        }
    }
}
