/*
 * Describes a group chat and flattens it into an Android Parcel. The CREATOR companion rebuilds it
 * by reading the fields in exactly the order writeToParcel writes them.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable

class AnchorGroupChat(
    val id: Int,//群聊id
    val title: String,//群聊名称
    var isJoined: Boolean,//是否已经加入
    val sourceId: String,//群聊来源id
    val avatar: String,//群聊头像
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        // isJoined is stored as an int, 1 or 0, and createFromParcel maps any nonzero value back
        // to true.
        parcel.writeInt(if (isJoined) 1 else 0)
        parcel.writeString(sourceId)
        parcel.writeString(avatar)
    }

    companion object CREATOR : Parcelable.Creator<AnchorGroupChat> {
        override fun createFromParcel(parcel: Parcel): AnchorGroupChat {
            return AnchorGroupChat(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AnchorGroupChat?> {
            return arrayOfNulls(size)
        }
    }
}
