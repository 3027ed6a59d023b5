/*
 * Fullscreen parameters for the current video list: a start id, a type, and a primaryFlag that
 * defaults to false instead of the base default. The Parcel constructor and writeToParcel share
 * one order, with the flag as a trailing byte.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

data class CurrentVideosFullScreenParams(
        override var startVideoId: Long,
        override val fullscreenType: String
) : FullScreenParams(
        startVideoId,
        fullscreenType
) {
    override var primaryFlag: Boolean = false

    /**
     * A null type string is replaced by an empty string before the flag byte is read.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString() ?: "") {
        primaryFlag = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(startVideoId)
            writeString(fullscreenType)
            writeByte(if (primaryFlag) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CurrentVideosFullScreenParams> {
        override fun createFromParcel(parcel: Parcel): CurrentVideosFullScreenParams = CurrentVideosFullScreenParams(parcel)
        override fun newArray(size: Int): Array<CurrentVideosFullScreenParams?> = arrayOfNulls(size)
    }
}
