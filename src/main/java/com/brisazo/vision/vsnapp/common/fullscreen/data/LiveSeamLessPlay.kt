/*
 * Packs a playback position, two nullable identifiers and a playback speed into a Parcelable
 * value, so it can be written to and rebuilt from an Android Parcel.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.data

import android.os.Parcel
import android.os.Parcelable

data class LiveSeamLessPlay(
        val position : Int,
        val roomId: String?,
        val tapeId : String?,
        var playSpeed: Float = 1.0f) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LiveSeamLessPlay> {
        override fun createFromParcel(parcel: Parcel): LiveSeamLessPlay {
            // Reads the values in the exact order writeToParcel writes them (int, string, string,
            // float). Reordering either side would put values in the wrong fields.
            return LiveSeamLessPlay(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readFloat())
        }

        override fun newArray(size: Int): Array<LiveSeamLessPlay?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeString(roomId)
        parcel.writeString(tapeId)
        parcel.writeFloat(playSpeed)
    }

    override fun describeContents(): Int {
        return 0
    }
}
