/*
 * Describes one author shown inside a recommendation-style ad and parcels it so it can travel
 * inside an Advertisement. Strings are written directly, while each nullable Boolean and Int is
 * written as a flag and then its value. The parcel constructor reads them back in the identical
 * order, so both methods must change together.
 */
package com.brisazo.data.advertise

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description: 广告展示的作家信息
 */
class RecommendAuthor(
    val authorUid: String? = null,
    val reason: String? = null,
    var isFollowed: Boolean? = false,

    val fansCount: Int? = 0,
    val fansClubCount: Int? = 0,
    val avatar: String? = null,
    val nickname: String? = null,
    val vipLevel: Int? = 0,
    val vipType: Int? = 0,
    val contentCount: Int? = 0,
    val pendantImage: String? = null
) : Parcelable {
    /**
     * Each flagged read returns null when the flag is 0 and reads the value otherwise. For
     * example, fansCount=null writes 0 and comes back null, while fansCount=5 writes 1 then 5 and
     * comes back 5. A null is kept as null rather than replaced by the default 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authorUid)
        parcel.writeString(reason)
        // nullable values are written as a presence flag followed by the value
        parcel.writeInt(if (isFollowed != null) 1 else 0)
        // The Boolean is stored as an int, 1 for true and 0 for false, which the reader turns back
        // with != 0.
        isFollowed?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (fansCount != null) 1 else 0)
        fansCount?.let { parcel.writeInt(it) }
        parcel.writeInt(if (fansClubCount != null) 1 else 0)
        fansClubCount?.let { parcel.writeInt(it) }
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeInt(if (vipLevel != null) 1 else 0)
        vipLevel?.let { parcel.writeInt(it) }
        parcel.writeInt(if (vipType != null) 1 else 0)
        vipType?.let { parcel.writeInt(it) }
        parcel.writeInt(if (contentCount != null) 1 else 0)
        contentCount?.let { parcel.writeInt(it) }
        parcel.writeString(pendantImage)
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RecommendAuthor> {
        override fun createFromParcel(parcel: Parcel): RecommendAuthor {
            return RecommendAuthor(parcel)
        }

        override fun newArray(size: Int): Array<RecommendAuthor?> {
            return arrayOfNulls(size)
        }
    }

}
