/*
 * Parcels the start video, fullscreen type and an optional tag id for the hot-topic fullscreen.
 * Fields are written as long, string, string and read back in that order by the nested creator; as
 * a data class, its equality compares all three values.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述: 热点全屏参数
 */
data class TagFullScreenParams(override var startVideoId: Long,
                               override val fullscreenType: String,
                               val tagId: String?)
    : FullScreenParams(startVideoId, fullscreenType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
        // A null tagId is written as null and read back as null.
        parcel.writeString(tagId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagFullScreenParams> = TagFullScreenParamsCreator()
    }

    class TagFullScreenParamsCreator : Parcelable.Creator<TagFullScreenParams> {
        override fun createFromParcel(src: Parcel): TagFullScreenParams = TagFullScreenParams(src.readLong(), src.readString(), src.readString())
        override fun newArray(size: Int): Array<TagFullScreenParams?> = arrayOfNulls(size)
    }
}
