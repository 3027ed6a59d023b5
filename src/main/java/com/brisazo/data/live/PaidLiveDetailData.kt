/*
 * Describes one paid live session and carries it between Android components as a Parcelable,
 * together with its author, tape list, highlight image, guide button, rating and promotion fields.
 * writeToParcel writes every field into the Parcel in declaration order. The secondary constructor
 * reads them back in that same order, so any field that is added, removed or reordered must change
 * on both sides at the same spot. Each nullable non-string value is preceded by an int flag of 1
 * or 0, and the value follows only when the flag is 1. The nested paidLives list repeats this
 * format recursively for each child.
 */
package com.brisazo.data.live

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.brisazo.data.AppraiseInfo

/**
 * promotionStatus, promotionEndTime, promotionName, remainStock and purchasable have no default,
 * so every direct construction must pass them, even as null.
 */
data class PaidLiveDetailData(
    val paidLiveStatus: Int = 0,
    /**
     * PAYED:已领取，UNLIVING:未开播,LIVING:直播中,REPLAY:可回看,UNVALID:逻辑删除
     */
    val status: PaidLiveStatus? = PaidLiveStatus.UNLIVING,
    val id: Int = 0,
    val title: String = "",
    val highLight: String = "",
    val userAgreement: String = "",
    val cover: String = "",
    val headCover: String = "",
    val paidCount: Int = 0,
    val price: Double = 0.0,
    val originPrice: Double? = 0.0,
    val productId: Int = 0,
    val roomId: String = "",
    val userId: String = "",
    val auditStatus: String = "",
    val operator: String = "",
    val auditTime: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
    val userHasPaid: Boolean = false,
    val author: AuthorInfo? = null,
    val tapeList: List<TapeList>? = null,
    val highLightImg: HighlightImg? = null,
    val paidLives: List<PaidLiveDetailData>? = null,
    val rightsDesc: String? = null,
    val type: LiveType? = null,
    val onOff: Boolean? = null,
    val guideButton: GuideButton? = null,
    var promotionStatus: Boolean?,//1:开启特惠价，0:关闭特惠价
    var promotionEndTime: String?,//特惠据结束时间
    var promotionName: String?,//特惠产品语
    var remainStock: Int?,// 剩余秒杀库存
    var purchasable: Boolean?,//是否可购买
    var ratingInfo: AppraiseInfo? = null
) : Parcelable {
    /**
     * Reads the fields strictly in the order writeToParcel writes them, and a single mismatched
     * read shifts every later value. The non-null String fields use !! because writeToParcel
     * always writes a non-null string for them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            // valueOf throws IllegalArgumentException if the stored name matches no PaidLiveStatus
            // constant, so renaming a constant breaks parcels written under the old name.
            PaidLiveStatus.valueOf(parcel.readString()!!)
        } else {
            null
        },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readDouble(),
        if (parcel.readInt() != 0) {
            parcel.readDouble()
        } else {
            null
        },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            AuthorInfo.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // The layout is flag, count, then items: a two-item list reads 1, 2 and two TapeList
            // records, while a null list reads only 0.
            ArrayList<TapeList>().apply {
                repeat(parcel.readInt()) { add(TapeList.CREATOR.createFromParcel(parcel)) }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            HighlightImg.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            ArrayList<PaidLiveDetailData>().apply {
                // Each child record is parsed by this same constructor, so children that carry
                // their own paidLives are read to any depth.
                repeat(parcel.readInt()) { add(PaidLiveDetailData(parcel)) }
            }
        } else {
            null
        },
        parcel.readString(),
        if (parcel.readInt() != 0) {
            LiveType.valueOf(parcel.readString()!!)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // A nullable Boolean takes two ints: the presence flag, then 1 for true or 0 for
            // false.
            parcel.readInt() != 0
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            GuideButton.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt() != 0
        } else {
            null
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt() != 0
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // AppraiseInfo is read through parcelableCreator, which finds its Parcelable creator
            // by type instead of through a named CREATOR field.
            parcelableCreator<AppraiseInfo>().createFromParcel(parcel)
        } else {
            null
        }
    )

    /**
     * Each nested object is written with flags 0 rather than the flags passed in here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(paidLiveStatus)
        // Writes 1 followed by the enum name when status is set, or 0 alone when it is null.
        parcel.writeInt(status?.let { 1 } ?: 0)
        status?.let {
            parcel.writeString(status.name)
        }
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(highLight)
        parcel.writeString(userAgreement)
        parcel.writeString(cover)
        parcel.writeString(headCover)
        parcel.writeInt(paidCount)
        parcel.writeDouble(price)
        // For originPrice 9.9 this writes 1 then 9.9; for null it writes only 0, and the
        // constructor then yields null rather than the 0.0 default.
        parcel.writeInt(originPrice?.let { 1 } ?: 0)
        originPrice?.let {
            parcel.writeDouble(it)
        }
        parcel.writeInt(productId)
        parcel.writeString(roomId)
        parcel.writeString(userId)
        parcel.writeString(auditStatus)
        parcel.writeString(operator)
        parcel.writeString(auditTime)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        // userHasPaid is non-null, so it gets no presence flag, just 1 or 0.
        parcel.writeInt(if (userHasPaid) 1 else 0)
        parcel.writeInt(author?.let { 1 } ?: 0)
        author?.also { it ->
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(tapeList?.let { 1 } ?: 0)
        tapeList?.also {
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        }
        parcel.writeInt(highLightImg?.let { 1 } ?: 0)
        highLightImg?.let {
            it.writeToParcel(parcel, 0)
        }
        // Each entry writes its own full record, including its own paidLives, so the output grows
        // with the whole tree.
        parcel.writeInt(paidLives?.let { 1 } ?: 0)
        paidLives?.also { it ->
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        }
        parcel.writeString(rightsDesc)
        parcel.writeInt(type?.let { 1 } ?: 0)
        type?.let {
            parcel.writeString(it.name)
        }
        parcel.writeInt(onOff?.let { 1 } ?: 0)
        onOff?.also {
            parcel.writeInt(if (it) 1 else 0)
        }
        parcel.writeInt(guideButton?.let { 1 } ?: 0)
        guideButton?.also {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(promotionStatus?.let { 1 } ?: 0)
        promotionStatus?.also {
            parcel.writeInt(if (it) 1 else 0)
        }
        parcel.writeString(promotionEndTime)
        parcel.writeString(promotionName)
        parcel.writeInt(remainStock?.let { 1 } ?: 0)
        remainStock?.also {
            parcel.writeInt(it)
        }
        parcel.writeInt(purchasable?.let { 1 } ?: 0)
        purchasable?.also {
            parcel.writeInt(if (it) 1 else 0)
        }
        parcel.writeInt(ratingInfo?.let { 1 } ?: 0)
        ratingInfo?.also {
            it.writeToParcel(parcel, 0)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Android looks up this companion as the class's CREATOR field to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PaidLiveDetailData> {
        override fun createFromParcel(parcel: Parcel) = PaidLiveDetailData(parcel)
        /**
         * Returns an array of nulls of the requested size for the caller to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<PaidLiveDetailData>(size)
    }
}
