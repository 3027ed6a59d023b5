/*
 * Parcelable author record whose writeToParcel and CREATOR must write and read the fields in the
 * same order.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class Author(
        val avatar: String? = null,
        val description: String? = null,
        val id: Int? = 0,
        val isFollowed: Boolean = false,
        val nickname: String? = null,
        val userId: String? = null
) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                writeString(avatar)
                writeString(description)
                // The nullable id goes as a flag then the value, and a lone 0 means null, so the
                // reader checks the flag before reading a second int.
                id?.let {
                        writeInt(1)
                        writeInt(it)
                }  ?: writeInt(0)
                // The boolean travels as 1 or 0.
                writeInt(if (isFollowed) 1 else 0)
                writeString(nickname)
                writeString(userId)
        }

        companion object CREATOR : Parcelable.Creator<Author> {
                /**
                 * Kotlin evaluates arguments in the order written here, so these reads follow the
                 * write order above.
                 */
                override fun createFromParcel(parcel: Parcel) = Author(
                        avatar = parcel.readString(),
                        description = parcel.readString(),
                        id = if (parcel.readInt() != 0) parcel.readInt() else null,
                        isFollowed = parcel.readInt() != 0,
                        nickname = parcel.readString(),
                        userId = parcel.readString()
                )

                override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
        }
}
