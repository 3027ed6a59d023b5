/*
 * Describes a chat participant and writes it to and reads it from a Parcel in the same field
 * order.
 */
package com.brisazo.data.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ChatUser(
    val userId: String,
    @SerializedName("nickName", alternate = ["nickname"])
    var nickName: String? = null,
    var avatar: String? = null,
    var sessionId: String? = null,
    var pendantImage: String? = null,
    var remark: String?= null
) : Parcelable {

    /**
     * A null or empty remark falls back to the nickname.
     */
    val showRemark: String?
        get() = if (remark == null || remark!!.isEmpty()) nickName else remark

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(nickName)
        parcel.writeString(avatar)
        parcel.writeString(sessionId)
        parcel.writeString(pendantImage)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatUser> {
        override fun createFromParcel(parcel: Parcel): ChatUser {
            // Reads must follow the write order in writeToParcel. A null userId makes the !!
            // throw.
            return ChatUser(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChatUser?> {
            return arrayOfNulls(size)
        }
    }

}
