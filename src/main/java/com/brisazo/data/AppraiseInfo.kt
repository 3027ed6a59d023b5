/*
 * Parcelable rating summary for a target given by product type and id; every field defaults to
 * null, so absent values stay null.
 */
package com.brisazo.data

import android.os.Parcelable

import com.brisazo.data.pay.ProductType
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppraiseInfo(
    var total: Float? = null,
    var count: Int? = null,
    var average: Float? = null,
    var targetType: ProductType? = null,
    var targetId: Int? = null,
    var ratingRemind: Boolean? = null, //是否需要评分提醒
    var ratingAuthority: Boolean? = null //是否允许发表评价
): Parcelable
