/*
 * Holds a playable url with height, width and size, and implements Parcelable through writeValue
 * and readValue. Each getter replaces null with an empty string or zero.
 */
package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable

class Play() : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. A safe cast leaves a field null if
     * the value read is not the expected type.
     */
    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        height = parcel.readValue(Int::class.java.classLoader) as? Int
        width = parcel.readValue(Int::class.java.classLoader) as? Int
        size = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    var url: String? = null
        get() = field ?: ""
    var height: Int? = null
        get() = field ?: 0
    var width: Int? = null
        get() = field ?: 0
    var size: Long? = null
        get() = field ?: 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The properties are read through their getters here. Null fields are therefore written as
        // an empty string or 0, and the rebuilt copy holds those values instead of null.
        parcel.writeString(url)
        parcel.writeValue(height)
        parcel.writeValue(width)
        parcel.writeValue(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Play> {
        override fun createFromParcel(parcel: Parcel): Play {
            return Play(parcel)
        }

        override fun newArray(size: Int): Array<Play?> {
            return arrayOfNulls(size)
        }
    }
}
