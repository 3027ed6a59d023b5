/*
 * Parcels the start video, fullscreen type, program id, video type and optional author id for the
 * program fullscreen. writeToParcel emits one long and then four strings, and the creator reads
 * them back by position in that order.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述: 专栏全屏的参数
 */
data class ProgramFullScreenParams(override var startVideoId: Long,
                                   override val fullscreenType: String,
                                   val programId: String,
                                   val videoType: String,
                                   val authorId: String?)
    : FullScreenParams(startVideoId, fullscreenType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
        // programId, videoType and authorId are all strings, so swapping two of these writes would
        // still read back without error but would put values into the wrong fields.
        parcel.writeString(programId)
        parcel.writeString(videoType)
        parcel.writeString(authorId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramFullScreenParams> = ProgramFullScreenParamsCreator()
    }

    class ProgramFullScreenParamsCreator : Parcelable.Creator<ProgramFullScreenParams> {
        override fun createFromParcel(src: Parcel): ProgramFullScreenParams = ProgramFullScreenParams(src.readLong(), src.readString(), src.readString(), src.readString(), src.readString())

        override fun newArray(size: Int): Array<ProgramFullScreenParams?> = arrayOfNulls(size)
    }
}
