/*
 * Carries the shared click-tracking fields for home-page components, passes them through Parcels
 * and can be duplicated with copy. The companion holds literal component-type labels and the
 * CREATOR, which reads fields back in writeToParcel's order, with subjectId preceded by a presence
 * flag. copy relies on clone and falls back to an empty instance if cloning throws.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable

/**
 * 首页相关的点击埋点统一字段
 */
class HomeTrackParams(
    var category: String? = null,
    var bottomNavigation: String? = null,
    var subjectId: Int? = null,
    var subjectName: String? = null,
    var componentTitle: String? = null,// 组件title
    var fromPage: String? = null,
    var fromPageSubject: String? = null,
    var pageTitle: String? = null,//模块title
    var subjectType: String? = null,
    var componentId: String? = null,// 业务id
    var componenttype: String? = null// 组件类型
) : Parcelable, Cloneable {

    override fun describeContents(): Int {
        return 0
    }


    /**
     * The order here must match createFromParcel slot for slot, so a new field has to be added at
     * the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        parcel.writeString(bottomNavigation)
        // A leading 1 marks a present subjectId; a null subjectId is written as a single 0
        val subjectId = this.subjectId
        if (subjectId != null) {
            parcel.writeInt(1)
            parcel.writeInt(subjectId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(subjectName)
        parcel.writeString(componentTitle)
        parcel.writeString(fromPage)
        parcel.writeString(fromPageSubject)
        parcel.writeString(pageTitle)
        parcel.writeString(subjectType)
        parcel.writeString(componentId)
        parcel.writeString(componenttype)

    }

    companion object {

        /**
         * Component-type labels are kept as the exact literal strings shown, and most of them are
         * non-ASCII text.
         */
        const val COMPONENT_TYPE_BANNER = "banner"
        const val COMPONENT_TYPE_NAVIGATION = "快速导航"
        const val COMPONENT_TYPE_HEAD_VIDEO = "头部视频"
        const val COMPONENT_TYPE_VIDEO_LIST = "信息流"
        const val COMPONENT_TYPE_HOME_LIVE = "首页直播"
        const val COMPONENT_TYPE_VOTE = "投票"
        const val COMPONENT_TYPE_RECOMMEND_TOPIC = "话题"
        const val COMPONENT_TYPE_RECOMMEND_ARTICLE = "推荐文章"
        const val COMPONENT_TYPE_RECOMMEND_HOT = "推荐热点"
        const val COMPONENT_TYPE_RECOMMEND_VIDEO = "推荐视频"
        const val COMPONENT_TYPE_RECOMMEND_ALBUM = "推荐专辑"
        const val COMPONENT_TYPE_RECOMMEND_ANCHOR = "推荐播主"
        const val COMPONENT_TYPE_RECOMMEND_POINT = "推荐观点"


        @JvmField
        val CREATOR: Parcelable.Creator<HomeTrackParams> = object : Parcelable.Creator<HomeTrackParams> {
            override fun createFromParcel(parcel: Parcel): HomeTrackParams {
                // The third slot is a flag int followed by subjectId only when the flag is
                // non-zero; for example, a 0 yields null and the next read goes straight to
                // subjectName.
                return HomeTrackParams(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<HomeTrackParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns "" when componentTitle is null, so callers always get a non-null string.
     */
    fun componentTitle(): String {
        return this.componentTitle ?: ""
    }


    /**
     * The class implements Cloneable, so clone is expected to succeed. The catch still guarantees
     * a non-null result, although the fallback instance has every field null.
     */
    fun copy(): HomeTrackParams {
        val param: HomeTrackParams = try {
            clone()
        } catch (e: Exception) {
            HomeTrackParams()
        }
        return param
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): HomeTrackParams {
        return super.clone() as HomeTrackParams
    }
}
