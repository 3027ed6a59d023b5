/*
 * Parcelable holder for an audio item's type, url, title and duration, so it can be passed in
 * Intents or Bundles.
 */
package com.belromex.audio.lib

import android.os.Parcel
import android.os.Parcelable

class AudioSource(
    private val type: Int,
    val url: String?,
    val title: String?,
    val duration: Int?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one order must
     * be made in the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeValue(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    class AudioSourceCreator : Parcelable.Creator<AudioSource> {
        override fun createFromParcel(parcel: Parcel): AudioSource {
            return AudioSource(parcel)
        }

        override fun newArray(size: Int): Array<AudioSource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = AudioSourceCreator()
    }


}
