/*
 * Holds one group chat member as parsed by Gson, where thirdUser also accepts the "userId" key and
 * avatar also accepts "picUrl", and exposes that member through the AtUser properties, each of
 * which reads one of its own fields. It also travels as a Parcelable: writeToParcel writes the
 * fields in a fixed order, putting a 1/0 presence flag before each nullable Int and before the
 * enum. The Parcel constructor reads them back in exactly that order, so the two must always be
 * changed together. atPinFirst feeds the nickname to a lazily built PinyinFormatter.
 */
package com.brisazo.data.groupchat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.brisazo.data.AtUser
import com.brisazo.data.PinyinFormatter

class GroupChatUser(
    @SerializedName(value = "thirdUser", alternate = ["userId"])
    private val thirdUser: String? = null,
    val nickname: String? = null,
    val id: Int? = null,
    @SerializedName(value = "avatar", alternate = ["picUrl"])
    var avatar: String? = null,

    private val isTeacher: Int? = 0,
    private val teacherIdentity: JdsUserType? = JdsUserType.COMMON,
    val vipType: Int? = 0
) : Parcelable,AtUser {
    fun getGupaiUserId() = thirdUser
    /**
     * True only when the stored value is 1; null, 0 or any other number gives false.
     */
    fun isTeacher() = isTeacher == 1
    /**
     * A null isTeacher is reported as 0, so callers always get a plain Int.
     */
    fun getIsTeacherInt() = isTeacher ?: 0
    /**
     * A null teacherIdentity falls back to COMMON, so callers never see null.
     */
    fun getUserType()= teacherIdentity ?: JdsUserType.COMMON

    /**
     * Built on the first atPinFirst read and kept per instance; it is not part of the parcel.
     */
    private val pinyinFormatter by lazy {
        PinyinFormatter()
    }

    override val atAvatar: Any? get() {
        return avatar
    }

    override val atNickname: String? get() {
        return nickname
    }

    override val atUserId: String? get() {
        return getGupaiUserId()
    }

    override val atUserType: JdsUserType get() {
        return getUserType()
    }

    override val atVipType: Int? get() {
        return vipType
    }


    /**
     * Read order here must match writeToParcel: thirdUser, nickname, flagged id, avatar, flagged
     * isTeacher, flagged identity name, flagged vipType.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        parcel.readString(),
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // The identity is restored by constant name, so valueOf throws if the written name
            // matches no JdsUserType constant.
            JdsUserType.valueOf(parcel.readString()!!)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thirdUser)
        parcel.writeString(nickname)
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(avatar)
        if (isTeacher != null) {
            parcel.writeInt(1)
            parcel.writeInt(isTeacher)
        } else {
            parcel.writeInt(0)
        }

        // Writes the constant's name rather than its int value, which is what the valueOf call in
        // the Parcel constructor expects.
        teacherIdentity.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            } else {
                parcel.writeInt(0)
            }
        }
        if (vipType != null) {
            parcel.writeInt(1)
            parcel.writeInt(vipType)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Android finds the creator through this companion, which is named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<GroupChatUser> {
        override fun createFromParcel(parcel: Parcel): GroupChatUser {
            return GroupChatUser(parcel)
        }

        override fun newArray(size: Int): Array<GroupChatUser?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Computed again on each read from the current nickname; nothing is cached except the
     * formatter.
     */
    override val atPinFirst: String get() {
        return pinyinFormatter.getPinFirst(atNickname)
    }
}
