/*
 * Parcels only the start video and fullscreen type for the today's sound list fullscreen. The
 * class is open, but writeToParcel writes just these two values and the creator always builds this
 * base type, so a subclass parceled through them would come back as a plain
 * TodayListFullScreenParams without its own fields.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述: 今日声音榜的全屏参数
 */
open class TodayListFullScreenParams(override var startVideoId: Long,
                                     override val fullscreenType: String)
    : FullScreenParams(startVideoId, fullscreenType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodayListFullScreenParams> = TodayListFullScreenParamsCreator()
    }

    class TodayListFullScreenParamsCreator : Parcelable.Creator<TodayListFullScreenParams> {
        override fun createFromParcel(src: Parcel): TodayListFullScreenParams = TodayListFullScreenParams(src.readLong(), src.readString())

        override fun newArray(size: Int): Array<TodayListFullScreenParams?> = arrayOfNulls(size)
    }
}
