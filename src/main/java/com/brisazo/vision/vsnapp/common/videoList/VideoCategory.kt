package com.brisazo.vision.vsnapp.common.videoList

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds a category id, an optional title and an enabled flag that can travel in a Parcel.
 */
class VideoCategory(var categoryId: Int = -1, var title: String? = null, var enabled: Boolean = false) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is int, string, int; createFromParcel reads in the same order, so both must
     * change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryId)
        parcel.writeString(title)
        // The Boolean is stored as 1 or 0.
        parcel.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCategory> = VideoCategoryCreator()
    }

    class VideoCategoryCreator : Parcelable.Creator<VideoCategory> {
        override fun createFromParcel(`in`: Parcel): VideoCategory {
            // Any nonzero flag reads back as enabled.
            return VideoCategory(`in`.readInt(), `in`.readString(), `in`.readInt() != 0)
        }

        override fun newArray(size: Int): Array<VideoCategory?> {
            return arrayOfNulls(size)
        }
    }
}
