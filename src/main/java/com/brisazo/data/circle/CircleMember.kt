/*
 * Holds one circle member's profile and membership state, and flattens it into an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must agree field by field on order. Each nullable
 * field after pinyinFirst is preceded by a 1/0 presence flag. getShowFansCount and
 * getShowFansTitle pick the count and label from the same foreignAuthor test.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable

/**
 * id and qId are non-null Strings, so the reader's !! on them holds for any parcel produced by
 * writeToParcel.
 */
data class CircleMember(var id: String = "",
                        var createdAt: String?,
                        var updatedAt: String?,
                        var qId: String = "",//圈子id
                        var userId: String?,//用户id
                        var nickname: String?,//用户名
                        var avatar: String?,//用户头像
                        var isHost: Boolean = false,//是否圈主
                        var level: String?,//用户等级
                        var status: String?,//成员状态：NONE：无，PENDING：待审核，NORMAL：正常，LEFT：已退出，KICKED：已踢出，EXPIRED：已过期
                        var isFollowed: Boolean = false,//是否已关注
                        var fansCount: Int = 0,//粉丝数量
                        var isShotOff: Boolean = false,//是否被开麦过
                        var pinyinFirst: String? = null,
                        var content: CircleNotice?,//核心观点
                        var vipType: Int?,
                        var isMonitor: Boolean? = false,//是否是圈子协管员
                        private val foreignAuthor: Boolean? = false,// 是否是外部作者(false/true)
                        private val fansClubCount: Int? = 0 // 外部作者时为 fans_club 的关联数
) : Parcelable {

    /**
     * Returns fansClubCount only when foreignAuthor is true, treating a null count as 0; false or
     * null foreignAuthor falls back to fansCount. For example, foreignAuthor=true with
     * fansClubCount=null gives 0.
     */
    fun getShowFansCount(): Int {
        return if (foreignAuthor == true) fansClubCount ?: 0 else fansCount
    }

    /**
     * Uses the same foreignAuthor test as getShowFansCount, so the label always matches the number
     * shown.
     */
    fun getShowFansTitle(): String {
        return if (foreignAuthor == true) "粉丝团" else "粉丝"
    }

    /**
     *   圈子栏是否显示团长或是协管员的标签
     */
    fun isShowTag(): Boolean {
        // isMonitor is nullable, and null counts as false here.
        return isHost || isMonitor == true
    }

    /**
     * This write order is the wire format: any field added or moved must be mirrored at the same
     * position in createFromParcel. Booleans go out as 1 or 0 ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(qId)
        parcel.writeString(userId)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(if (isHost) 1 else 0)
        parcel.writeString(level)
        parcel.writeString(status)
        parcel.writeInt(if (isFollowed) 1 else 0)
        parcel.writeInt(fansCount)
        parcel.writeInt(if (isShotOff) 1 else 0)
        parcel.writeString(pinyinFirst)
        // content is written as a flag of 1 followed by the notice's own fields, or as 0 alone.
        // The reader checks this flag before calling CircleNotice.CREATOR.
        if (content != null) {
            parcel.writeInt(1)
            content!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The flag-then-value scheme keeps null distinct from 0 or false. For example,
        // vipType=null writes just 0, while vipType=3 writes 1 then 3.
        if (vipType != null) {
            parcel.writeInt(1)
            parcel.writeInt(vipType!!)
        } else {
            parcel.writeInt(0)
        }
        if (isMonitor != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isMonitor!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (foreignAuthor != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (foreignAuthor) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (fansClubCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(fansClubCount)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CircleMember> {
        /**
         * Kotlin evaluates the positional constructor arguments left to right, so the reads happen
         * in exactly the writer's order. Each flagged read consumes the value only when its flag
         * is non-zero.
         */
        override fun createFromParcel(parcel: Parcel): CircleMember {
            return CircleMember(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    if (parcel.readInt() != 0) CircleNotice.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * expects.
         */
        override fun newArray(size: Int): Array<CircleMember?> {
            return arrayOfNulls(size)
        }
    }
}
