/*
 * Parcels the start video, fullscreen type and an optional author id for the mini video
 * fullscreen. Fields are written as long, string, string, and the creator reads them in that
 * order; as a data class, its equality and copy use all three constructor values.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述: Mini视频的全屏参数
 */
data class MiniVideoFullScreenParams(override var startVideoId: Long,
                                     override val fullscreenType: String,
                                     val authorId: String?) : FullScreenParams(startVideoId, fullscreenType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
        // authorId may be null: writeString accepts null, and readString returns it as null.
        parcel.writeString(authorId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiniVideoFullScreenParams> = MiniVideoFullScreenParamsCreator()
    }

    class MiniVideoFullScreenParamsCreator : Parcelable.Creator<MiniVideoFullScreenParams> {
        override fun createFromParcel(src: Parcel): MiniVideoFullScreenParams = MiniVideoFullScreenParams(src.readLong(), src.readString(), src.readString())

        override fun newArray(size: Int): Array<MiniVideoFullScreenParams?> = arrayOfNulls(size)
    }
}
