/*
 * Parcelable fullscreen parameters with only a start video id and a fullscreen type.
 * FollowParamsCreator reads them back as a long and then a string, matching writeToParcel.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

data class FollowFullScreenParams(
    override var startVideoId: Long,
    override val fullscreenType: String
) : FullScreenParams(startVideoId, fullscreenType) {

    override fun describeContents(): Int = 0

    /**
     * Only the two constructor values are written, so the base class flags return to their
     * defaults after a round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(startVideoId)
            writeString(fullscreenType)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FollowFullScreenParams> = FollowParamsCreator()
    }

    class FollowParamsCreator : Parcelable.Creator<FollowFullScreenParams> {

        override fun createFromParcel(source: Parcel): FollowFullScreenParams = FollowFullScreenParams(source.readLong(), source.readString())

        override fun newArray(size: Int): Array<FollowFullScreenParams?> = arrayOfNulls(size)
    }
}
