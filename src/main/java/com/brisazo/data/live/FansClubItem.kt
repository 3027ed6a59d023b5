/*
 * Holds one fan club member entry and parcels it as an int id followed by six strings, all of
 * which are non-null. writeToParcel and createFromParcel walk the fields in the same constructor
 * order, so any change to one must be mirrored in the other.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

/**
 * 单个魂牌信息
 *
 * @param createdAt 创建时间
 * @param updatedAt 修改时间
 * @param nickname 用户昵称
 * @param authorUid 主播uid
 * @param userId 用户Uid
 * @param avatar 用户头像
 */
data class FansClubItem(
    val id: Int,
    val createdAt: String,
    val updatedAt: String,
    val nickname: String,
    val authorUid: String,
    val userId: String,
    val avatar: String
) : Parcelable {
    /**
     * No presence flags are written because every field is non-null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(nickname)
        parcel.writeString(authorUid)
        parcel.writeString(userId)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FansClubItem> {
            override fun createFromParcel(parcel: Parcel): FansClubItem {
                // Each readString result is asserted with !!, so a null string in the parcel
                // throws a NullPointerException here.
                return FansClubItem(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            // Returns an all-null array of the requested length.
            override fun newArray(size: Int): Array<FansClubItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
