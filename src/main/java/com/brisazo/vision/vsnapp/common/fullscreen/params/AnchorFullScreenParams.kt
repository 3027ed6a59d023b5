/*
 * Parcelable fullscreen parameters identified by a user id. They are written as a long and two
 * strings, and AnchorParamsCreator rebuilds them in that same order.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

data class AnchorFullScreenParams(
    override var startVideoId: Long,
    override val fullscreenType: String,
    val userId: String
) : FullScreenParams(startVideoId, fullscreenType) {


    override fun describeContents(): Int = 0

    /**
     * Only these three values are written. The flags inherited from FullScreenParams are not, so a
     * copy read back from the parcel gets the base defaults for them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(startVideoId)
            writeString(fullscreenType)
            writeString(userId)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AnchorFullScreenParams> = AnchorParamsCreator()
    }

    class AnchorParamsCreator : Parcelable.Creator<AnchorFullScreenParams> {
        override fun createFromParcel(source: Parcel): AnchorFullScreenParams = AnchorFullScreenParams(source.readLong(), source.readString(), source.readString())
        override fun newArray(size: Int): Array<AnchorFullScreenParams?> = arrayOfNulls(size)
    }

}
