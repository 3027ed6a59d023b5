/*
 * Parcels the start video and fullscreen type for the today's highlights fullscreen. The creator
 * reads the long and then the string, mirroring writeToParcel, and as a data class two instances
 * with the same video id and type are equal.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述: 今日爆点的全屏参数
 */
data class TodaySeeFullScreenParams(override var startVideoId: Long, override val fullscreenType: String)
    : FullScreenParams(startVideoId, fullscreenType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodaySeeFullScreenParams> = TodaySeeFullScreenParamsCreator()
    }

    class TodaySeeFullScreenParamsCreator : Parcelable.Creator<TodaySeeFullScreenParams> {
        override fun createFromParcel(src: Parcel): TodaySeeFullScreenParams = TodaySeeFullScreenParams(src.readLong(), src.readString())

        override fun newArray(size: Int): Array<TodaySeeFullScreenParams?> = arrayOfNulls(size)
    }
}
