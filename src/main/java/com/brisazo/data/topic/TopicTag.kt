/*
 * Holds a tag's id, title and optional topicTop value, parcelled as id, then title, then a
 * presence int that is followed by topicTop only when it is set.
 */
package com.brisazo.data.topic

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

class TopicTag(val id: Int, var title: String? = null, var topicTop: Int? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        if (topicTop != null) {
            parcel.writeInt(1)
            parcel.writeInt(topicTop!!)
        } else {
            parcel.writeInt(0)
        }
    }

    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<TopicTag> {
        /**
         * Arguments are evaluated left to right, so the reads follow the write order; for topicTop
         * 5 the parcel holds 1 then 5, and for null just 0.
         */
        override fun createFromParcel(parcel: Parcel): TopicTag {
            return TopicTag(
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<TopicTag?> {
            return arrayOfNulls(size)
        }
    }
}
