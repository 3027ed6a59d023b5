/*
 * Holds one ad: its delivered fields, locally cached image and video paths, and display counters.
 * It travels between Android components as a Parcelable. isValid and getMaxShowCount turn the
 * optional validity window and exposure limit into answers a caller can check before showing it.
 * The parcel constructor and writeToParcel must stay in lockstep, because every field is written
 * and read back in the same order with only position to tell them apart. CREATOR rebuilds
 * instances through that constructor.
 */
package com.brisazo.data.advertise

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.IAdvertise
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * @Description: 广告对象
 */
class Advertisement(
    /**广告id*/
    var id: Int = 0,
    /**业务标识*/
    var uid: String? = null,
    /**广告图片*/
    var image: String? = null,
    /**广告跳转链接*/
    var jumpUrl: String? = null,
    /**广告状态*/
    var status: String? = null,
    /**广告标题*/
    var title: String? = null,
    /**展示类型 PICTURE-图片，RECOMMEND_AUTHOR-推荐作家按钮*/
    var castMode: AdModeType = AdModeType.PICTURE,
    /**广告文字*/
    var recommendText: String? = null,
    /**展示为推荐样式的作家信息*/
    var recommendAuthorInfo: List<RecommendAuthor>? = null,
    var video: String? = null,

    /**广告位变化时间*/
    val updatedAt: String? = null,
    /**广告缓存时间*/
    val cacheTimeOut: Long? = null,
    var contentType: String? = null,
    var remark: String? = null,
    /**已缓存的图片地址*/
    var nativeImagePath: String? = null,
    /**已缓存的视频地址*/
    var nativeVideoPath: String? = null,
    /**内置的图片资源id*/
    var nativeImageRes: Int? = null,
    /**广告曝光时间（最后一次）*/
    var lastedShownTime: Long = 0,
    val flowBelongsTo: String? = null,
    /**广告最大曝光设定*/
    var castPopLimit: Int? = null,
    val startAt: String? = null,
    val endAt: String? = null,
    var shownCountToday: Int = 0
) : IAdvertise, Parcelable {

    /**有效期开始*/
    private val startTime get() = startAt?.let { DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai")) }

    /**有效期结束*/
    private val endTime get() = endAt?.let { DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai")) }

    /**
     * Passes contentType through unchanged for IAdvertise.
     */
    override val cacheContentType: String? get() = contentType

    /**
     * Returns true when both startAt and endAt are set and the current instant lies between them,
     * ends included. If either is missing, the ad counts as valid with no window. The check
     * compares epoch millis, so the Asia/Shanghai zone applied to the parsed times does not change
     * the outcome. A malformed date string makes DateTime.parse throw here.
     */
    fun isValid(): Boolean {
        val start = startTime
        val end = endTime
        var result = true

        if (start != null && end != null)
            with(DateTime.now().millis) {
                result = this in start.millis..end.millis
            }

        return result
    }

    /**
     * A null or zero castPopLimit means no cap and becomes Int.MAX_VALUE; e.g. 3 gives 3, while 0
     * gives 2147483647.
     */
    fun getMaxShowCount(): Int = castPopLimit?.takeIf { it != 0 } ?: Int.MAX_VALUE

    /**获取当前广告图片URL*/
    override val imageUrl: String? get() = image

    /**获取当前广告视频URL*/
    override val videoUrl: String? get() = video

    /**
     * Reads values in exactly the order writeToParcel writes them. For a flagged value, a zero
     * flag yields null without consuming the value slot. castMode comes back from its enum name,
     * which writeToParcel always writes, so the non-null assertion holds for parcels it produced.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        AdModeType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.run {
            // After a non-zero flag comes the list size, then that many authors, each rebuilt by
            // RecommendAuthor's own parcel constructor.
            List(parcel.readInt()) { RecommendAuthor.CREATOR.createFromParcel(parcel) }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(uid)
        parcel.writeString(image)
        parcel.writeString(jumpUrl)
        parcel.writeString(status)
        parcel.writeString(title)
        // Written by name so the reader can restore it with valueOf; the name must match a
        // constant on the reading side or valueOf throws.
        parcel.writeString(castMode.name)
        parcel.writeString(recommendText)

        // nullable values are written as a presence flag followed by the value
        parcel.writeInt(if (recommendAuthorInfo != null) 1 else 0)
        // Each author writes its own fields in place, and the constructor reads them back in the
        // same order through RecommendAuthor.CREATOR.
        recommendAuthorInfo?.let { list ->
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, 0)
            }
        }

        parcel.writeString(video)
        parcel.writeString(updatedAt)
        parcel.writeInt(if (cacheTimeOut != null) 1 else 0)
        cacheTimeOut?.let { parcel.writeLong(it) }
        parcel.writeString(contentType)
        parcel.writeString(remark)
        parcel.writeString(nativeImagePath)
        parcel.writeString(nativeVideoPath)
        parcel.writeInt(if (nativeImageRes != null) 1 else 0)
        nativeImageRes?.let { parcel.writeInt(it) }
        parcel.writeLong(lastedShownTime)
        parcel.writeString(flowBelongsTo)
        parcel.writeInt(if (castPopLimit != null) 1 else 0)
        castPopLimit?.let { parcel.writeInt(it) }
        parcel.writeString(startAt)
        parcel.writeString(endAt)
        parcel.writeInt(shownCountToday)
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Advertisement> {
        override fun createFromParcel(parcel: Parcel): Advertisement {
            return Advertisement(parcel)
        }

        override fun newArray(size: Int): Array<Advertisement?> {
            return arrayOfNulls(size)
        }
    }

}
