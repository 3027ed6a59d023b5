/*
 * Parcelable title and link pair; writeToParcel writes title then link, and CREATOR reads them
 * back in that same order, so both sides must change together.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

class CourseTab(
    val title: String? = null,
    val link: String? = null
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(link)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseTab> = object : Parcelable.Creator<CourseTab> {
            override fun createFromParcel(source: Parcel): CourseTab {
                return CourseTab(source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<CourseTab?> {
                return arrayOfNulls(size)
            }
        }
    }
}
