/*
 * Holds video-section configuration: the default search text, banners, hot-topic activities,
 * category id, circles and a search flag, where every property except defaultSearch has a private
 * setter. It implements Parcelable by hand, and the nested Creator reads back a single int marker
 * to build a new instance.
 */
package com.brisazo.data.smallVideo

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.live.NLiveBanner

class VideoConfiguration : Parcelable{

    var defaultSearch: String? = null

    var bannerList: ArrayList<NLiveBanner>? = null
        private set

    var activityList : List<CommunityHotTopicData>? = null
        private set

    var categoryId: Int = 0
        private set

    var quanziList: List<CircleInfo>? = null
        private set

    var hasSearch: Boolean? = null
        private set

    override fun describeContents(): Int = 0

    /**
     * Only the marker 1 is written, so no property values go into the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<VideoConfiguration> {
        override fun createFromParcel(parcel: Parcel): VideoConfiguration? {
            // A zero marker yields null instead of an instance.
            return if (parcel.readInt() != 0) VideoConfiguration() else null
        }

        override fun newArray(size: Int): Array<VideoConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoConfiguration> = Creator()
    }


}
