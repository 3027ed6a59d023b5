/*
 * Carries the start video, fullscreen type, tab index and the mute and autoplay flags of the home
 * mini fullscreen through a Parcel. writeToParcel writes five values in a fixed order, and the
 * nested creator reads them back in that same order, so the two must change together.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述: 开包首页的全屏参数
 */
class HomeMiniFullScreenParams(override var startVideoId: Long,
                               override val fullscreenType: String,
                               override val tabIndex: Int, // 开包tab页面
                               var isMuteOnStart: Boolean = false,
                               var isAutoPlay: Boolean = false)
    : HomeFullScreenParams(startVideoId, fullscreenType, tabIndex), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
        parcel.writeInt(tabIndex)
        // Booleans go out as 1 or 0, and the creator treats any nonzero int as true, so true
        // writes 1 and reads back as true.
        parcel.writeInt(if (isMuteOnStart) 1 else 0)
        parcel.writeInt(if (isAutoPlay) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeMiniFullScreenParams> = HomeMiniFullScreenParamsCreator()
    }

    class HomeMiniFullScreenParamsCreator : Parcelable.Creator<HomeMiniFullScreenParams> {
        override fun createFromParcel(src: Parcel): HomeMiniFullScreenParams = HomeMiniFullScreenParams(src.readLong(),
                                            src.readString(), src.readInt(), src.readInt() != 0, src.readInt() != 0)

        override fun newArray(size: Int): Array<HomeMiniFullScreenParams?> = arrayOfNulls(size)
    }
}
