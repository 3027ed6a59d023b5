/*
 * Carries a start video id, fullscreen type and topic id through an Android Parcel. writeToParcel
 * writes a long and then two strings, and CREATOR reads them back in that same order, so both
 * sides must change together.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

open class TopicDetailFullScreenParams(override var startVideoId: Long, override val fullscreenType: String, private val topicId: String): FullScreenParams(startVideoId, fullscreenType) {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
        parcel.writeString(topicId)
    }

    companion object CREATOR : Parcelable.Creator<TopicDetailFullScreenParams> {
        override fun createFromParcel(parcel: Parcel): TopicDetailFullScreenParams {
            // Argument order here must mirror the write order in writeToParcel exactly.
            return TopicDetailFullScreenParams(parcel.readLong(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<TopicDetailFullScreenParams?> {
            return arrayOfNulls(size)
        }
    }
}
