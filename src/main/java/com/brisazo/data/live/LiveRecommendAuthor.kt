/*
 * Carries one recommended author to and from an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. Each nullable Int or Boolean field is
 * preceded by a presence flag, while the strings rely on the Parcel's own null handling.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveRecommendAuthor(
    val id: Int? = null,
    val userId: String? = null,
    val avatar: String? = null,
    val brief: String? = null,
    val nickname: String? = null,
    var isFollowed : Boolean? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them. For isFollowed, a flag of 0 gives
     * null; otherwise the next Int gives true for 1 and false for 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (id!=null){
                writeInt(1)
                writeInt(id)
            }else{
                writeInt(0)
            }
            writeString(userId)
            writeString(avatar)
            writeString(brief)
            writeString(nickname)
            if (isFollowed!=null){
                writeInt(1)
                writeInt(if (isFollowed!!) 1 else 0)
            }else{
                writeInt(0)
            }

        }


    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveRecommendAuthor> {
        override fun createFromParcel(parcel: Parcel): LiveRecommendAuthor {
            return LiveRecommendAuthor(parcel)
        }

        override fun newArray(size: Int): Array<LiveRecommendAuthor?> {
            return arrayOfNulls(size)
        }
    }
}
