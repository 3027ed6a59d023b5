/*
 * Parcelable params for a start video id, fullscreen type and module id string. writeToParcel
 * writes a long and two strings, and CREATOR reads them in the same order, so a new field needs
 * matching changes on both sides.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

class VideoCompilationsParams(override var startVideoId: Long, override val fullscreenType: String, val moduleId: String): FullScreenParams(startVideoId, fullscreenType) {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
        parcel.writeString(moduleId)
    }

    companion object CREATOR : Parcelable.Creator<VideoCompilationsParams> {
        override fun createFromParcel(parcel: Parcel): VideoCompilationsParams {
            // Constructor arguments are read in the order writeToParcel wrote them.
            return VideoCompilationsParams(parcel.readLong(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VideoCompilationsParams?> {
            return arrayOfNulls(size)
        }
    }
}
