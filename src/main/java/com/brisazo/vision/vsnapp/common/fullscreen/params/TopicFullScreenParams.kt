/*
 * Parcelable params holding a start video id, fullscreen type and integer category id, with value
 * equality. writeToParcel writes a long, a string and an int, and createFromParcel reads the same
 * sequence. equals, hashCode and toString all cover exactly these three fields.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

class TopicFullScreenParams(override var startVideoId: Long,
                            override val fullscreenType: String,
                            val categoryId: Int): FullScreenParams(startVideoId, fullscreenType) {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two instances are equal only when all three fields match, so a copy rebuilt from a parcel
     * compares equal to the instance that was written.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TopicFullScreenParams) return false

        if (startVideoId != other.startVideoId) return false
        if (fullscreenType != other.fullscreenType) return false
        if (categoryId != other.categoryId) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields as 31*(31*h(id)+h(type))+categoryId; for example, id 1, type hash 0
        // and category 2 give 31*31+2 = 963.
        var result = startVideoId.hashCode()
        result = 31 * result + (fullscreenType?.hashCode() ?: 0)
        result = 31 * result + categoryId
        return result
    }

    override fun toString(): String {
        return "TopicFullScreenParams(startVideoId=$startVideoId, fullscreenType=$fullscreenType, categoryId=$categoryId)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
        parcel.writeInt(categoryId)
    }

    companion object CREATOR : Parcelable.Creator<TopicFullScreenParams> {
        override fun createFromParcel(parcel: Parcel): TopicFullScreenParams {
            return TopicFullScreenParams(parcel.readLong(), parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<TopicFullScreenParams?> {
            return arrayOfNulls(size)
        }
    }
}
