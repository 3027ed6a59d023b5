/*
 * Parcels the start video, fullscreen type and a VideoStock for the stock fullscreen. The stock is
 * written inline after the two scalar fields rather than through writeParcelable, so no class name
 * is stored, and the creator reads it back from that same position.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.brisazo.vision.vsnapp.common.data.VideoStock

/**
 * 描述: 个股的全屏参数
 */
data class StockFullScreenParams(override var startVideoId: Long,
                                 override val fullscreenType: String,
                                 val stock: VideoStock)
    : FullScreenParams(startVideoId, fullscreenType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startVideoId)
        parcel.writeString(fullscreenType)
        stock.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StockFullScreenParams> = StockFullScreenParamsCreator()
    }

    class StockFullScreenParamsCreator : Parcelable.Creator<StockFullScreenParams> {
        override fun createFromParcel(src: Parcel): StockFullScreenParams = StockFullScreenParams(src.readLong(),
                src.readString(), parcelableCreator<VideoStock>().createFromParcel(src))

        override fun newArray(size: Int): Array<StockFullScreenParams?> = arrayOfNulls(size)
    }
}
