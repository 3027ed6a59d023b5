/*
 * Fullscreen parameters for a circle video, carrying circle, dynamic and author ids plus two
 * flags. Here both flags start false, unlike the base defaults. writeToParcel and the Parcel
 * constructor mirror each other field by field, and the companion CREATOR sends all unparceling
 * through that constructor.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

data class CircleVideoFullScreenParams(
        val circleId: String,
        val dynamicId: String,
        override var startVideoId: Long,
        override val fullscreenType: String,
        val authorId: String?
) : FullScreenParams(startVideoId, fullscreenType) {

    override var primaryFlag: Boolean = false
    override var secondaryFlag: Boolean = false

    /**
     * Null strings from the parcel become empty strings, except authorId, which stays nullable.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readString()
    ) {
        // The flags are read after the constructor arguments because they were written last. Any
        // nonzero byte counts as true.
        primaryFlag = parcel.readByte() != 0.toByte()
        secondaryFlag = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(circleId)
            writeString(dynamicId)
            writeLong(startVideoId)
            writeString(fullscreenType)
            writeString(authorId)
            writeByte(if (primaryFlag) 1 else 0)
            writeByte(if (secondaryFlag) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CircleVideoFullScreenParams> {
        override fun createFromParcel(parcel: Parcel): CircleVideoFullScreenParams = CircleVideoFullScreenParams(parcel)

        override fun newArray(size: Int): Array<CircleVideoFullScreenParams?> = arrayOfNulls(size)
    }
}
