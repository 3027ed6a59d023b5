/*
 * Describes one highlighted piece of text with its colour and type, and converts it to and from a
 * Parcel so it can pass between Android components.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

/**
 * 内容高亮
 */
data class ContentHighlight(
    var highlightText: String?,
    var highlightColor: String?,
    var highlightType: Int?,
) : Parcelable {

    /**
     * The two strings are read directly. highlightType uses a presence int, where 0 means null and
     * any other value means the type follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(highlightText)
            writeString(highlightColor)
            // The flag is always written, so a null type takes one int and a set type takes two. A
            // type of 0 is written as 1, 0 and restored as 0, not null.
            writeInt(if (highlightType != null) 1 else 0)
            highlightType?.apply {
                writeInt(this)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentHighlight> {
        override fun createFromParcel(parcel: Parcel): ContentHighlight {
            return ContentHighlight(parcel)
        }

        override fun newArray(size: Int): Array<ContentHighlight?> {
            return arrayOfNulls(size)
        }
    }
}
