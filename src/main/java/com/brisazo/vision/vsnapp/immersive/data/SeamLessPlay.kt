/*
 * Carries a video's playback state across an Intent as a Parcelable. writeToParcel and
 * createFromParcel must keep the same field order, because the parcel holds only raw values.
 */
package com.brisazo.vision.vsnapp.immersive.data

import android.os.Parcel
import android.os.Parcelable

data class SeamLessPlay(val started: Boolean,
                        val position: Int,
                        val duration: Int,
                        val requestedOrientation: Int = 0,
                        val videoId: Long? = null,
                        val isComplete: Boolean? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (started) 1 else 0)
        parcel.writeInt(position)
        parcel.writeInt(duration)
        parcel.writeInt(requestedOrientation)
        // A nullable field is written as a presence int, 1 or 0, followed by its value only when
        // present. For videoId = 42 and isComplete = null, the tail is 1, 42L, 0.
        videoId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        isComplete?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SeamLessPlay> = Creator()
    }

    class Creator : Parcelable.Creator<SeamLessPlay> {
        override fun createFromParcel(`in`: Parcel): SeamLessPlay {

            // Arguments are evaluated left to right, so the reads follow the write order. A
            // presence int of 0 gives null without reading a value.
            return SeamLessPlay(`in`.readInt() != 0, `in`.readInt(), `in`.readInt(), `in`.readInt(), if (`in`.readInt() != 0) `in`.readLong() else null, if (`in`.readInt() != 0) `in`.readInt() != 0 else null)
        }

        override fun newArray(size: Int): Array<SeamLessPlay?> {
            return arrayOfNulls(size)
        }
    }
}
