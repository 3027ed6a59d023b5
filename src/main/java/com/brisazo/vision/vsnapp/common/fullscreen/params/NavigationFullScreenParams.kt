/*
 * Parcels the start video, fullscreen type and navigation id for the navigation page's mini
 * fullscreen. It is not a data class, so equality is by identity; navigationId is a var that can
 * change after construction, and whatever value it holds at write time is what travels.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述: 导航页的mini全屏视频
 */
class NavigationFullScreenParams(override var startVideoId: Long,
                                 override val fullscreenType: String,
                                 var navigationId: String)
    : FullScreenParams(startVideoId, fullscreenType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
        parcel.writeString(navigationId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationFullScreenParams> = NavigationFullScreenParamsCreator()
    }

    class NavigationFullScreenParamsCreator : Parcelable.Creator<NavigationFullScreenParams> {
        /**
         * Reads a long, then two strings, matching the order of writeToParcel.
         */
        override fun createFromParcel(src: Parcel): NavigationFullScreenParams = NavigationFullScreenParams(src.readLong(), src.readString(), src.readString())

        override fun newArray(size: Int): Array<NavigationFullScreenParams?> = arrayOfNulls(size)
    }
}
