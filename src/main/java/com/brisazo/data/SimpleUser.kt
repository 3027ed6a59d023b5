/*
 * Holds a user's id, nickname and avatar, all nullable, and moves them through an Android Parcel.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

data class SimpleUser(
    val userId: String? = null,
    val nickname: String? = null,
    val avatar: String? = null
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
    }

    companion object CREATOR : Parcelable.Creator<SimpleUser> {
        override fun createFromParcel(parcel: Parcel): SimpleUser {
            // Reads the three strings in the order they were written, id, nickname, avatar;
            // reordering either side mixes up the fields.
            return SimpleUser(parcel.readString(),parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<SimpleUser?> {
            return arrayOfNulls(size)
        }
    }
}
