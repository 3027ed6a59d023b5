/*
 * Adapts a ShortVideo into a rank item, mapping realTitle to title and realCover to image rather
 * than to a cover field. Parcelling is left to ShortVideo: writing only calls the parent, and
 * CREATOR passes the parcel to the parent constructor, so ShortVideo alone sets the field order.
 */
package com.brisazo.data.topic

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.video.ShortVideo

class VideoRank(parcel: Parcel?) : ShortVideo(parcel), ITopicRankItem, Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val realTitle: String?
        get() = title
    override val realCover: String?
        get() = image

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoRank> =
            object : Parcelable.Creator<VideoRank> {
                override fun createFromParcel(parcel: Parcel?): VideoRank {
                    return VideoRank(parcel)
                }

                override fun newArray(size: Int): Array<VideoRank?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
