/*
 * A Parcelable wrapper for an optional id.
 */
package com.brisazo.data.user

import android.os.Parcel
import android.os.Parcelable

class AuthorLiveInfo(val id: Int? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag goes before the id so that a reader can tell null apart from any int.
        // For example, null writes only 0, and 5 writes 1 and then 5.
        parcel.writeInt(if (id != null) 1 else 0)
        if (id != null) {
            parcel.writeInt(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<AuthorLiveInfo> {
        override fun createFromParcel(parcel: Parcel): AuthorLiveInfo {
            // Reads the flag first and then reads the id only when the flag is nonzero, mirroring
            // writeToParcel.
            val hasId = parcel.readInt() != 0
            return AuthorLiveInfo(if (hasId) parcel.readInt() else null)
        }

        override fun newArray(size: Int): Array<AuthorLiveInfo?> {
            return arrayOfNulls(size)
        }
    }
}
