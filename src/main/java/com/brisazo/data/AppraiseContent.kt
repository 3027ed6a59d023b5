/*
 * Holds a rating's tag list and text and carries them through a Parcel, writing tags before text
 * and reading them back in that same order.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

data class AppraiseContent(
    val tags: List<String>? = null,
    var text: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppraiseContent> =
            object : Parcelable.Creator<AppraiseContent> {
                // A null tags list written by writeStringList comes back as null from
                // createStringArrayList, so absence survives the round trip.
                override fun createFromParcel(source: Parcel): AppraiseContent =
                    AppraiseContent(
                        source.createStringArrayList(),
                        source.readString()
                    )

                override fun newArray(size: Int): Array<AppraiseContent?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(tags)
        dest.writeString(this.text)
    }
}
