/*
 * A Parcelable pair of name and jump URL; the parcel holds name first and jumpUrl second, and the
 * Creator reads them back in that order.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class GuideButton(
    val name: String? = null,
    val jumpUrl: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(jumpUrl)
    }

    class Creator : Parcelable.Creator<GuideButton> {
        override fun createFromParcel(parcel: Parcel): GuideButton {
            // Arguments are evaluated left to right, so the first string read becomes name; a null
            // that was written comes back as null.
            return GuideButton(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<GuideButton?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuideButton> = Creator()
    }
}
