/*
 * Lists the page slots that banners can be placed in. Gson maps each constant by its
 * SerializedName, which matches value; an unlisted string from JSON yields null rather than a
 * constant.
 */
package com.brisazo.data

import com.google.gson.annotations.SerializedName

/**
 * Keep value and the SerializedName string equal when adding a slot, or the serialized name and
 * the in-code name will differ.
 */
enum class BannerType(val value: String) {
    // 首页
    @SerializedName("index") INDEX("index"),

    // 直播页
    @SerializedName("live") LIVE("live"),

    // 动态投放
    @SerializedName("cast") CAST("cast"),

    // 拍厅
    @SerializedName("shoot") SHOOT("shoot"),

    // 愿拍厅
    @SerializedName("wantShoot") WANTSHOOT("wantShoot"),

    // 停牌页
    @SerializedName("suspension") SUSPENSION("suspension"),

    // 开机屏
    @SerializedName("bootScreen") BOOTSCREEN("bootScreen"),

    @SerializedName("square") SQUARE("square"),

    // 我的页
    @SerializedName("yours") YOURS("yours"),

    @SerializedName("video") VIDEO("video"),

    // 专辑列表
    @SerializedName("album") ALBUM("album"),

    @SerializedName("videoFullScreen") VIDEOFULLSCREEN("videoFullScreen"), // 视频全屏页

    @SerializedName("search") SEARCH("search"),

    // 作者主页
    @SerializedName("author") AUTHOR("author"),

    // 圈子
    @SerializedName("quanzi") QUANZI("quanzi"),

    // 专栏列表
    @SerializedName("article") ARTICLE("article"),

    @SerializedName("point") POINT("point"), // 用户中心中等级体系

    @SerializedName("quanziSuspension") QUANZISUSPENSION("quanziSuspension"), // 圈子停牌页

    @SerializedName("stock") STOCK("stock") // 码表运营位
}
