/*
 * Parcelable author profile with VIP details, where writeToParcel writes five strings then two
 * ints and CREATOR reads them back by position.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class AuthorInfo(
        val avatar: String? = null,
        val brief: String? = null,
        val userId: String? = null,
        val nickname: String? = null,
        val vipCertification: String? = null,
        val vipLevel: Int = 0,
        val vipType: Int = 0
) : Parcelable {
        override fun describeContents() = 0
        /**
         * The ints are written raw, since vipLevel and vipType are non-null, so adding a field
         * means changing this and createFromParcel together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                writeString(avatar)
                writeString(brief)
                writeString(userId)
                writeString(nickname)
                writeString(vipCertification)
                writeInt(vipLevel)
                writeInt(vipType)
        }

        companion object CREATOR : Parcelable.Creator<AuthorInfo> {
                /**
                 * Positional arguments follow constructor order avatar, brief, userId, nickname,
                 * vipCertification, vipLevel, vipType, which must match the write order.
                 */
                override fun createFromParcel(parcel: Parcel): AuthorInfo = AuthorInfo(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt()
                )

                override fun newArray(size: Int) = arrayOfNulls<AuthorInfo>(size)
        }
}
