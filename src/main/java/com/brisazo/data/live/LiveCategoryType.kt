/*
 * Gson reads and writes each constant as the numeric string in its SerializedName, so a JSON type
 * "5" becomes ATTENTION and "6" becomes PAID_LIVE.
 */
package com.brisazo.data.live

import com.google.gson.annotations.SerializedName

/**
 * 分类类型
 * - 1: 直播分类
 * - 3: 推荐
 * - 4: 直播计划
 * - 5: 关注
 */
enum class LiveCategoryType {
    @SerializedName("5")
    ATTENTION,

    @SerializedName("1")
    CATEGORY,

    @SerializedName("2")
    THEME_LIVE,

    @SerializedName("3")
    RECOMMEND,

    @SerializedName("4")
    LIVEPLAN,

    @SerializedName("6")
    PAID_LIVE,
    ;
}
