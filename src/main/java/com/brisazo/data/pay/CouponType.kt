/*
 * Coupon scope types, which Gson maps from the JSON strings "1" and "2".
 */
package com.brisazo.data.pay

import com.google.gson.annotations.SerializedName

enum class CouponType {
    /***平台券 */
    @SerializedName("1") PLATFORM,

    /***栏目券 */
    @SerializedName("2") CATEGORY,
}
