/*
 * A Parcelable author record with nullable vip and author codes, plus helpers that read those
 * codes as flags. toCommentUser copies every field into a CommentUser, and MarketNews writes and
 * reads this class inline.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.user.CommentUser

class NewsUser(
        val avatar: String?,
        val nickname: String?,
        val userId: String?,
        val vipType: Int? = 0,
        var isAuthor: Int? = 0
) : Parcelable {

    /**
     * A null vipType also counts as VIP: 0 gives false, while 2 or null gives true.
     */
    fun isVip(): Boolean {
        return vipType == null || vipType != 0
    }

    /**
     * This is true only when isAuthor is exactly 1, so 2 or null gives false.
     */
    fun isAuthorFlag(): Boolean {
        return isAuthor != null && isAuthor == 1
    }

    fun toCommentUser(): CommentUser = CommentUser(
            userId = this.userId,
            nickname = this.nickname,
            avatar = this.avatar,
            vipLevel = this.vipType,
            isAuthor = this.isAuthor
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeString(userId)

        // Each nullable Int gets a 1/0 presence int first, matching the two conditional reads in
        // createFromParcel.
        parcel.writeInt(if (vipType != null) 1 else 0)
        if (vipType != null)
            parcel.writeInt(vipType)

        parcel.writeInt(if (isAuthor != null) 1 else 0)
        if (isAuthor != null)
            parcel.writeInt(isAuthor!!)


    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewsUser> {
        override fun createFromParcel(parcel: Parcel): NewsUser {
            return NewsUser(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<NewsUser?> {
            return arrayOfNulls(size)
        }
    }
}
