/*
 * Describes one purchasable product offer with nullable fields, small accessors that turn nulls
 * into defaults, and hand-written Parcelable support so it can be passed between Android
 * components. The display helpers check promotionStatus through isPromotionValid before showing
 * the original price or the promotion name, and they read the nested product for its name and
 * cover. writeToParcel and the Parcel constructor work as a pair: each nullable number, boolean,
 * enum or object is preceded by an int flag of 1 or 0, strings are written directly, and the read
 * order must match the write order field by field.
 */
package com.brisazo.data.pay

import android.os.Parcel
import android.os.Parcelable

/**
 * 产品信息
 **/
class ConsumeProduct(
    val id: Int? = null,
    /*** 产品类型 */
    val productType: ProductType? = null,
    /*** 促销id */
    val promotionId: Int? = null,
    /*** 产品id */
    val productId: Int? = null,
    val authorUid: String? = null,
    /*** 标题 */
    val title: String? = null,
    /*** 简介 */
    val description: String? = null,
    /*** 封面 */
    val cover: String? = null,
    /* 是否可购买 */
    val purchasable: Boolean? = null,
    /* 是否需要支付 */
    val shouldPay: Boolean? = null,
    /* 实价 */
    val amount: Double? = null,
    /*** 原价 */
    val originAmount: Double? = null,
    /*** 是否已购买 */
    var hadPurchased: Boolean? = null,
    /*** 剩余库存 */
    var remainStock: Int? = null,
    /*** 促销结束时间 */
    val promotionEndTime: String? = null,
    /*** 产品数据 */
    val product: ProductInfo? = null,
    /*** 来源 */
    val source: SourceType? = null,
    val timestamp: Long? = 0,
    /*** 期限 */
    val period: Int? = 0,
    /*** 跳转地址 */
    val link: String? = null,
    /*** 续费开关 */
    val renewalStatus: Boolean?,
    val periodList: List<ConsumeProduct>? = null,
    /*** 是否在促销期内 */
    val promotionStatus: Boolean? = null,
    /*** 促销名称 */
    val promotionName: String? = null,
    /*** 活动名称 */
    val activityName: String? = null,
) : Parcelable {

    /**
     * Price falls back to 0.0 when amount is null, so callers can compute with it without null
     * checks.
     */
    fun getAmountValue(): Double = amount ?: 0.0

    fun getOriginalAmount(): Double = originAmount ?: 0.0

    /**
     * Period counts as 0 when null; the Parcel constructor can restore null here even though the
     * declared default is 0.
     */
    fun getPeroidValue(): Int = period ?: 0

    /**
     * The original price shows only during a promotion and only when it is positive, so a null
     * originAmount counts as 0 and stays hidden.
     */
    fun showOriginalAmount(): Boolean {
        return isPromotionValid && getOriginalAmount() > 0
    }

    fun showPromotionName(): Boolean {
        //促销期内
        return isPromotionValid && !promotionName.isNullOrBlank()
    }

    fun getPeriodName(): String {
        //转换为相关周期描述
        val month: Int = getPeroidValue()
        // For example, 24 is a multiple of 12 and gives "2年" (24 / 12), while 18 is not and gives
        // "18个月".
        return if (isWholeYear(month = month)) {
            "${month / 12}年"
        } else {
            "${month}个月"
        }
    }

    /**
     * Column, live and circle product types use the nested product's title, and every other type
     * or a null productType uses its name; either way the result is null when product is null.
     */
    val showProductName
        get() = if (productType == ProductType.COLUMN_ARTICLE//专栏文
            || productType == ProductType.ANCHOR_COLUMN//主播专栏
            || productType == ProductType.PAID_LIVE//付费直播课
            || productType == ProductType.SERIES_LIVE//连续直播课
            || productType == ProductType.JOIN_CIRCLE//圈子
            || productType == ProductType.JOIN_CIRCLE_PERIOD//圈子
        ) product?.title else product?.name

    /**
     * Uses recommendedCover when it has non-blank text and falls back to cover otherwise; with no
     * product, both branches give null.
     */
    fun getShowProductCover() = if (product?.recommendedCover.isNullOrBlank()) product?.cover else product?.recommendedCover

    /*** 是否在促销期内 */
    val isPromotionValid
        get() = promotionStatus ?: false

    /*** 是否已发布(true 已发布,false 未发布) */
    val isPublished: Boolean
        get() = product?.isPublished ?: false

    private fun isWholeYear(month: Int): Boolean {
        return (month % 12 == 0)
    }

    // 每个可空字段前先读一个存在标记(0 表示 null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) ProductType.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) ProductInfo.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) SourceType.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) {
            // The list size comes right after the presence flag and before the elements, matching
            // writeToParcel.
            val size = parcel.readInt()
            ArrayList<ConsumeProduct>(size).apply {
                // Each element is read recursively through the same CREATOR, so nested periodList
                // entries are restored as well.
                repeat(size) { add(CREATOR.createFromParcel(parcel)) }
            }
        } else null,
        promotionStatus = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        promotionName = parcel.readString(),
        activityName = parcel.readString()
    ) {

    }

    override fun describeContents(): Int {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 means a value follows and 0 means null; the constructor reads this flag
        // before deciding whether to read the value.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }else{
            parcel.writeInt(0)
        }
        if (productType != null) {
            parcel.writeInt(1)
            // Enums are stored by name and restored with valueOf, so renaming a ProductType or
            // SourceType constant makes parcels written under the old name unreadable.
            parcel.writeString(productType.name)
        }else{
            parcel.writeInt(0)
        }
        if (promotionId != null) {
            parcel.writeInt(1)
            parcel.writeInt(promotionId)
        }else{
            parcel.writeInt(0)
        }
        if (productId != null) {
            parcel.writeInt(1)
            parcel.writeInt(productId)
        }else{
            parcel.writeInt(0)
        }
        // Strings are written without a flag because Parcel's writeString and readString already
        // carry null.
        parcel.writeString(authorUid)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(cover)
        if (purchasable != null) {
            parcel.writeInt(1)
            // A non-null Boolean takes two ints: the presence flag, then 1 or 0 for the value.
            parcel.writeInt(if(purchasable) 1 else 0)
        }else{
            parcel.writeInt(0)
        }
        if (shouldPay != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(shouldPay) 1 else 0)
        }else{
            parcel.writeInt(0)
        }
        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }else{
            parcel.writeInt(0)
        }
        if (originAmount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(originAmount)
        }else{
            parcel.writeInt(0)
        }
        if (hadPurchased != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(hadPurchased!!) 1 else 0)
        }else{
            parcel.writeInt(0)
        }
        if (remainStock != null) {
            parcel.writeInt(1)
            parcel.writeInt(remainStock!!)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(promotionEndTime)
        if (product != null){
            parcel.writeInt(1)
            // The nested product writes itself in place, and the constructor reads it back through
            // ProductInfo.CREATOR.
            product.writeToParcel(parcel,0)
        }else{
            parcel.writeInt(0)
        }
        if (source != null){
            parcel.writeInt(1)
            parcel.writeString(source.name)
        }else{
            parcel.writeInt(0)
        }
        if (timestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(timestamp!!)
        }else{
            parcel.writeInt(0)
        }
        if (period != null) {
            parcel.writeInt(1)
            parcel.writeInt(period!!)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(link)
        if (renewalStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(renewalStatus!!) 1 else 0)
        }else{
            parcel.writeInt(0)
        }
        if(periodList != null){
            parcel.writeInt(1)
            // The size is written before the elements so the reader knows how many to read; an
            // empty list writes flag 1 and then size 0.
            parcel.writeInt(periodList.size)
            periodList.forEach {
                it.writeToParcel(parcel,0)
            }
        }else{
            parcel.writeInt(0)
        }
        if (promotionStatus!= null) {
            parcel.writeInt(1)
            parcel.writeInt(if(promotionStatus!!) 1 else 0)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(promotionName)
        // Any new field must be inserted at the same position here and in the Parcel constructor.
        parcel.writeString(activityName)
    }


    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Android
     * uses to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ConsumeProduct> {
        override fun createFromParcel(parcel: Parcel): ConsumeProduct {
            return ConsumeProduct(parcel)
        }

        override fun newArray(size: Int): Array<ConsumeProduct?> {
            return arrayOfNulls(size)
        }
    }
}
