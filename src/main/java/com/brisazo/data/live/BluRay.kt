/*
 * Makes three stream address strings Parcelable, written and read back in one fixed order.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class BluRay(val flv:String,val hls:String,val rtmp:String): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BluRay> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes flv, hls, then rtmp; createFromParcel must read in this same order, or the fields get
     * swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flv)
        parcel.writeString(hls)
        parcel.writeString(rtmp)
    }

    class Creator : Parcelable.Creator<BluRay> {
        override fun createFromParcel(parcel: Parcel): BluRay {
            // The !! throws if any of the three reads gives null.
            return BluRay(parcel.readString()!!, parcel.readString()!!,parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BluRay?> {
            return arrayOfNulls(size)
        }
    }
}
