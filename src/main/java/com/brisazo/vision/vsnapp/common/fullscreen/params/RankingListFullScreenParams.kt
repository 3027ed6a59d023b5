/*
 * Parcels the start video, fullscreen type and ranking type for the ranking list fullscreen. The
 * values go out as long, string, string, and the nested creator rebuilds the object by reading
 * them in that same order.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述: 榜单的全屏参数
 */
data class RankingListFullScreenParams(override var startVideoId: Long,
                                       override val fullscreenType: String,
                                       val rankingType: String)
    : FullScreenParams(startVideoId, fullscreenType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
        parcel.writeString(rankingType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RankingListFullScreenParams> = RankingListFullScreenParamsCreator()
    }

    class RankingListFullScreenParamsCreator : Parcelable.Creator<RankingListFullScreenParams> {
        override fun createFromParcel(src: Parcel): RankingListFullScreenParams = RankingListFullScreenParams(src.readLong(), src.readString(), src.readString())

        override fun newArray(size: Int): Array<RankingListFullScreenParams?> = arrayOfNulls(size)
    }
}
