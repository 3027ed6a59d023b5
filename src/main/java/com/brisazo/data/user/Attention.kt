/*
 * Models a followed account that Android can pass between components as a Parcelable. The
 * constructor reads each field from the parcel in the same order that writeToParcel writes it, so
 * the two sequences must stay aligned. With no parcel, every field starts null. Most getters
 * replace null with a default, and the display helpers choose between the fan count and the
 * fan-club count.
 */
package com.brisazo.data.user

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.live.NLiveAnchor

/**
 * A null parcel builds an empty instance, while CREATOR passes a real parcel.
 */
class Attention(parcel: Parcel? = null) : Parcelable {

    /**
     * The getter returns "" in place of null, so reads never see null here; pinyinFirst is the
     * only field without such a default.
     */
    var id: String? = parcel?.readString()
        get() = field ?: ""
    var followId: String? = parcel?.readString()
        get() = field ?: ""
    var isFollowed: Boolean? = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        get() = field ?: false
    var liveInfo: NLiveAnchor? = parcel?.readParcelable(NLiveAnchor::class.java.classLoader)
        get() = field ?: NLiveAnchor()
    var user: User? = parcel?.readParcelable(User::class.java.classLoader)
        get() = field ?: User()
    var likeCount: Int? = parcel?.readValue(Int::class.java.classLoader) as? Int
        get() = field ?: 0
    var fansCount: Int? = parcel?.readValue(Int::class.java.classLoader) as? Int
        get() = field ?: 0
    var pinyinFirst: String? = parcel?.readString()
    var foreignAuthor: Boolean? = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean//是否为海外用户（显示粉丝团）
        get() = field ?: false
    var fansClubCount: Int? = parcel?.readValue(Int::class.java.classLoader) as? Int//粉丝团数量
        get() = field ?: 0

    fun getShowFansCount(): Int {
        return if (foreignAuthor == true) fansClubCount ?: 0 else fansCount ?: 0
    }

    fun getShowFansTitle(): String {
        return if (foreignAuthor == true) "粉丝团" else "粉丝"
    }

    /**
     * Writes go through the defaulting getters, so a null id is written as "", a null isFollowed
     * as false and a null user as a new User(). Nulls therefore do not survive a round trip,
     * except in pinyinFirst.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(followId)
        parcel.writeValue(isFollowed)
        parcel.writeParcelable(liveInfo, flags)
        parcel.writeParcelable(user, flags)
        parcel.writeValue(likeCount)
        parcel.writeValue(fansCount)
        parcel.writeString(pinyinFirst)
        parcel.writeValue(foreignAuthor)
        parcel.writeValue(fansClubCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attention> {
        override fun createFromParcel(parcel: Parcel): Attention {
            return Attention(parcel)
        }

        override fun newArray(size: Int): Array<Attention?> {
            return arrayOfNulls(size)
        }
    }

}
