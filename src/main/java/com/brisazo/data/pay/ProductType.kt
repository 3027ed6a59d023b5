/*
 * Lists the product kinds a purchase can refer to, each tied to an integer code and, through the
 * serialized names, to its string form in Gson JSON.
 */
package com.brisazo.data.pay

import com.google.gson.annotations.SerializedName

enum class ProductType(val value: Int) {
    @SerializedName("0")
    ALBUM(0), //专辑
    @SerializedName("1")
    LIVE(1),//直播
    @SerializedName("2")
    GIFT(2),//直播礼物
    @SerializedName("3")
    CIRCLE_REWARD(3),//圈子打赏
    @SerializedName("4")
    CIRCLE_DYNAMIC(4),//圈子动态
    @SerializedName("5")
    JOIN_FANS_CLUB(5),//粉丝
    @SerializedName("6")
    JOIN_CIRCLE(6),//圈子
    @SerializedName("7")
    JOIN_CIRCLE_PERIOD(7),//圈子期卡
    @SerializedName("8")
    PAID_LIVE(8),//付费直播
    @SerializedName("9")
    COLUMN_ARTICLE(9),//专栏文章
    @SerializedName("10")
    ANCHOR_COLUMN(10),//专栏
    @SerializedName("11")
    SERIES_LIVE(11),//系列直播
    @SerializedName("99")
    CUSTOM_PRODUCT(99);//客服创建商品

    companion object {
        @JvmStatic
        fun fromValue(value: Int): ProductType? {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }
}
