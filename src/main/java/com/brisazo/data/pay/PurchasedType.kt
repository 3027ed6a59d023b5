/*
 * Categories for filtering purchases, with ALL as code 0; parsePurchasedType maps a stored int to
 * these constants by value.
 */
package com.brisazo.data.pay

import com.google.gson.annotations.SerializedName

enum class PurchasedType(val value: Int) {
    @SerializedName("0")
    ALL(0),

    @SerializedName("1")
    LIVE(1),//直播

    @SerializedName("2")
    COURSE(2),//录播

    @SerializedName("3")
    CIRCLE(3),//圈子

    @SerializedName("4")
    ARTICLE(4),//付费文章

    @SerializedName("5")
    COLUMN(5),//付费专栏

    @SerializedName("6")
    CSCOURSE(6),//系列直播
}
