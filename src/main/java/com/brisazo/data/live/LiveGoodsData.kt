/*
 * Parcelable data for a product sold in a live room, with sale and original prices, purchase state
 * and a display unit.
 */
package com.brisazo.data.live

import android.os.Parcelable
import com.brisazo.data.pay.ProductType
import kotlinx.android.parcel.Parcelize

@Parcelize
class LiveGoodsData(
		val productType: ProductType?,
		val productId: Int? = 0,

		//标题
		val title: String? = null,
		val subTitle: String? = null,

		val cover: String? = null,
		val detailLink: String? = null,
		//卖价
		val amount: Double? = null,
		//原价
		val originAmount: Double? = 0.0,
		//是否已购买
		val isPurchased: Boolean? = null,
		val orderConfirmLink: String? = null, //下单确认页链接
		val shouldPay: Boolean? = false,
		//标签名称
		val tagName: String? = null,
		//优惠券语
		val promotionName: String? = null,
		val customUnit: String? = null
) : Parcelable {
	/**
	 * Uses customUnit when it is non-empty and otherwise falls back to a fixed default label.
	 */
	val unitName: String
		get() = customUnit.takeIf { !it.isNullOrEmpty() } ?: "谷粒"


	/**
	 * A null originAmount counts as 0.0. For example, amount 9.9 with origin 19.9 gives true, and
	 * origin null gives false.
	 */
	fun isHaveOriginAmount(): Boolean {
		if (amount == null) return false
		val originAmount = originAmount ?: 0.0
		return originAmount > amount
	}
}
