/*
 * Extends Tag with a typeName and carries all three fields through a Parcel. writeToParcel writes
 * name, tagId and typeName in that order, and CREATOR rebuilds a StockTag from them.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.user.Tag

class StockTag(
    override var name: String? = null,
    override var tagId: String? = null,
    val typeName: String? = null
) : Tag(name, tagId) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(tagId)
        parcel.writeString(typeName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StockTag> {
            override fun createFromParcel(parcel: Parcel): StockTag {
                // The reads must follow the write order name, tagId, typeName, or the values land
                // in the wrong fields.
                return StockTag(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<StockTag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
