/*
 * Holds selected text, unselected text and a background colour string, all nullable, and moves
 * them through a Parcel as three strings in a fixed order.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class NavigationInfo(
    val textSelected: String? = null,
    val textUnselected: String? = null,
    val bgColor: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(textSelected)
        parcel.writeString(textUnselected)
        parcel.writeString(bgColor)
    }

    override fun describeContents(): Int = 0

    /**
     * The named companion CREATOR gives Parcelable its static CREATOR field. createFromParcel
     * reads the three strings in the order writeToParcel wrote them.
     */
    companion object CREATOR : Parcelable.Creator<NavigationInfo> {
        override fun createFromParcel(parcel: Parcel): NavigationInfo {
            return NavigationInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NavigationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
