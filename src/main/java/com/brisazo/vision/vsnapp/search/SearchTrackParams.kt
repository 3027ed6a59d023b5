/*
 * Carries optional search tracking values through a Parcel. The creator must read the fields in
 * exactly the order writeToParcel writes them.
 */
package com.brisazo.vision.vsnapp.search

import android.os.Parcel
import android.os.Parcelable

class SearchTrackParams(
    val keyword: String? = null,
    val position: Int? = null,
    val source: String? = null,
    val extra: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keyword)
        // The nullable Int is written as a flag followed by the value. Position 3 writes 1 then 3,
        // while null writes only 0.
        position?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: let {
            dest.writeInt(0)
        }
        dest.writeString(source)
        dest.writeString(extra)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchTrackParams> = SearchTrackParamsCreator()
    }

    class SearchTrackParamsCreator : Parcelable.Creator<SearchTrackParams> {
        override fun createFromParcel(parcel: Parcel): SearchTrackParams {
            val keyword = parcel.readString()
            // The second int is read only when the flag is non-zero, which mirrors writeToParcel.
            val position : Int? = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            val source = parcel.readString()
            val extra = parcel.readString()
            return SearchTrackParams(keyword, position, source, extra)
        }

        override fun newArray(size: Int): Array<SearchTrackParams?> {
            return arrayOfNulls(size)
        }
    }
}
