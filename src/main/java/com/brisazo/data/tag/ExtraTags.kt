/*
 * Wraps a tag list so it can travel through a Parcel, writing and reading that single list in the
 * same order.
 */
package com.brisazo.data.tag

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.user.Tag

class ExtraTags() : Parcelable {
    /**
     * Reads as an empty list when unset, so writeToParcel never sees null.
     */
    var tagList: List<Tag>? = null
        get() = field ?: emptyList()

    constructor(parcel: Parcel) : this() {
        tagList = parcel.createTypedArrayList(Tag)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(tagList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtraTags> {
        override fun createFromParcel(parcel: Parcel): ExtraTags {
            return ExtraTags(parcel)
        }

        override fun newArray(size: Int): Array<ExtraTags?> {
            return arrayOfNulls(size)
        }
    }
}
