/*
 * A named tag that also serves as a LabelTag with labelType 1. It parcels as two strings, name
 * then tagId. Because CREATOR always builds a plain Tag, a subclass instance comes back as Tag
 * after unparceling.
 */
package com.brisazo.data.user

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.video.LabelTag

open class Tag(
    open var name: String? = null,
    open var tagId: String? = null
) : Parcelable , LabelTag{
    override val labelType: Int
        get() = 1
    /**
     * A null name gives an empty label.
     */
    override val labelName: String
        get() = name ?: ""

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(tagId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel)
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }

}
