/*
 * Carries a link target's display fields plus an optional order status and moves them between
 * Android components through a Parcel. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them, with an int flag before each nullable non-string value; isTrackShown
 * is never written and always comes back false.
 */
package com.brisazo.data.user

import android.os.Parcel
import android.os.Parcelable

data class RelationTarget(
    val type: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val cover: String? = null,
    val link: String? = null,
    val targetId: Int? = null,
    val authorUid: String? = null,
    var status: ProgramOrderStatus? = null
) : Parcelable, ITrackShow {

    override var isTrackShown: Boolean = false

    /**
     * For targetId and status the flag is read first: 0 means null and nothing follows, anything
     * else means the value comes next; status is rebuilt with valueOf, which throws if the name is
     * not a ProgramOrderStatus constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // targetId
        if (parcel.readInt() != 0) parcel.readInt() else null,
        // authorUid
        parcel.readString(),
        // status
        if (parcel.readInt() != 0) ProgramOrderStatus.valueOf(parcel.readString()!!) else null
    ) {
        isTrackShown = false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(cover)
        parcel.writeString(link)
        // targetId
        if (targetId != null) {
            parcel.writeInt(1)
            parcel.writeInt(targetId)
        } else {
            parcel.writeInt(0)
        }
        // authorUid
        parcel.writeString(authorUid)
        // status is a var, so it is not smart-cast and is read again with !!; it is stored by enum
        // name.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeString(status!!.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RelationTarget> {
        override fun createFromParcel(parcel: Parcel): RelationTarget {
            return RelationTarget(parcel)
        }

        override fun newArray(size: Int): Array<RelationTarget?> {
            return arrayOfNulls(size)
        }
    }


}
