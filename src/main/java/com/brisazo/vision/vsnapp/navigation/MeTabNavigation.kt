/*
 * Carries a sub-page key and an optional Bundle across a Parcel, writing and reading the string
 * and then the bundle in the same order.
 */
package com.brisazo.vision.vsnapp.navigation

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class MeTabNavigation(private val subPage: String, private val bundle: Bundle?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeTabNavigation> = MeTabNavigation.Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subPage)
        parcel.writeBundle(bundle)
    }

    class Creator : Parcelable.Creator<MeTabNavigation> {
        override fun createFromParcel(source: Parcel): MeTabNavigation {
            return MeTabNavigation(
                source.readString()!!,
                source.readBundle()
            )
        }

        override fun newArray(size: Int): Array<MeTabNavigation?> {
            return arrayOfNulls(size)
        }
    }
}
