/*
 * Wraps one nullable text and parcels it as a single string. CircleMember embeds it right after
 * its presence flag, so this writer and reader must stay exactly one string each.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable

data class CircleNotice(var text: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CircleNotice> {
        override fun createFromParcel(parcel: Parcel): CircleNotice {
            return CircleNotice(parcel.readString())
        }

        override fun newArray(size: Int): Array<CircleNotice?> {
            return arrayOfNulls(size)
        }
    }
}
