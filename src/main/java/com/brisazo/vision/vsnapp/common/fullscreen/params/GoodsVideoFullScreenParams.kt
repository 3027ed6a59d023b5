/*
 * Fullscreen parameters for goods videos, carrying a navigation id, an optional navigation title
 * and a showInMainTab switch. That switch overrides the base property as mutable.
 * GoodsVideoParamsCreator reads the five values in writeToParcel order.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

data class GoodsVideoFullScreenParams(
        override var startVideoId: Long,
        override val fullscreenType: String,
        val navigationId: String,
        val navigationTitle: String?,
        override var showInMainTab: Boolean = false
) : FullScreenParams(startVideoId, fullscreenType) {


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(startVideoId)
            writeString(fullscreenType)
            writeString(navigationId)
            writeString(navigationTitle)
            // The boolean travels as an Int, so the creator uses readInt() != 0. Switching either
            // side to a byte would misalign the read.
            writeInt(if (showInMainTab) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GoodsVideoFullScreenParams> = GoodsVideoParamsCreator()
    }

    class GoodsVideoParamsCreator : Parcelable.Creator<GoodsVideoFullScreenParams> {
        override fun createFromParcel(source: Parcel): GoodsVideoFullScreenParams = GoodsVideoFullScreenParams(source.readLong(), source.readString(), source.readString(), source.readString(), source.readInt() != 0)
        override fun newArray(size: Int): Array<GoodsVideoFullScreenParams?> = arrayOfNulls(size)
    }

}
