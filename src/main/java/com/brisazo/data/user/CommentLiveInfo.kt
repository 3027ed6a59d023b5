/*
 * Parcelable wrapper around a single integer id, written and read back as one int.
 */
package com.brisazo.data.user

import android.os.Parcel
import android.os.Parcelable

data class CommentLiveInfo(val id: Int = 0) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds an instance by reading the single int that writeToParcel writes.
     */
    class Creator : Parcelable.Creator<CommentLiveInfo> {
        override fun createFromParcel(parcel: Parcel): CommentLiveInfo {
            return CommentLiveInfo(parcel.readInt())
        }

        override fun newArray(size: Int): Array<CommentLiveInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The JvmField annotation exposes CREATOR as the static field that Android's Parcel lookup
     * requires.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentLiveInfo> = Creator()
    }

}
