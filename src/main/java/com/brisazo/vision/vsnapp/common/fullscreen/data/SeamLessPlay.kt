/*
 * Holds playback state as a Parcelable value: whether playback started, position, duration,
 * orientation, video id, completion and full-screen parameters. writeToParcel turns each Boolean
 * into an int, and createFromParcel reads the same sequence back, so the two methods must change
 * together.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.data

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams

data class SeamLessPlay(val started: Boolean,
                        val position: Int,
                        val duration: Int,
                        val requestedOrientation: Int = 0,
                        val videoId: Long,
                        val isComplete: Boolean? = null,
                        var isMixedMode: Boolean = false,
                        var playSpeed: Float = 1.0f,
                        var fullScreenParams: FullScreenParams? = null) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SeamLessPlay> {
        override fun createFromParcel(parcel: Parcel): SeamLessPlay {
            parcel.run {
                // Arguments are read in write order. The nullable isComplete starts with a
                // presence int, and a value int follows only when that int is nonzero. A flag of 0
                // gives null and uses up just one int.
                return SeamLessPlay(readInt() != 0, readInt(), readInt(), readInt(), readLong(), if (readInt() != 0) readInt() != 0 else null, readInt() != 0, readFloat(), readParcelable<FullScreenParams>(SeamLessPlay::class.java.classLoader))
            }
        }

        override fun newArray(size: Int): Array<SeamLessPlay?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(if (started) 1 else 0)
            writeInt(position)
            writeInt(duration)
            writeInt(requestedOrientation)
            writeLong(videoId)
            if (isComplete != null) {
                writeInt(1)
                writeInt(if (isComplete) 1 else 0)
            } else {
                writeInt(0)
            }
            writeInt(if (isMixedMode) 1 else 0)
            writeFloat(playSpeed)
            // This is written last, so the final readParcelable rebuilds it with this class's
            // class loader. A null value is allowed.
            writeParcelable(fullScreenParams, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
