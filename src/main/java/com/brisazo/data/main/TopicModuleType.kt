/*
 * Lists the module types a configurable homepage topic can contain, and maps the type strings sent
 * by the server onto them. Each constant carries its canonical string, a Chinese description and,
 * for some, extra accepted spellings. The Gson @SerializedName on each constant repeats the same
 * strings, so JSON deserialization and parse() resolve the same names. The strings must be edited
 * in both places together, or the two paths will disagree.
 */
package com.brisazo.data.main

import com.google.gson.annotations.SerializedName

/**
 * 配置化首页
 * 专题模块类型
 * */
enum class TopicModuleType(val value: String, val desc: String, val alternate: Array<String>? = null) {

    /**
     * The constant name can differ from its string. HEAD_IMAGE is matched by "TOP_BANNER" or
     * "topBanner", never by "HEAD_IMAGE".
     */
    @SerializedName(value = "TOP_BANNER", alternate = ["topBanner"])
    HEAD_IMAGE("TOP_BANNER", "头图", alternate = arrayOf("topBanner")),

    @SerializedName(value = "BANNER", alternate = ["bannersV2", "banners"])
    BANNER("BANNER", "banner", alternate = arrayOf("bannersV2", "banners")),

    @SerializedName(value = "NAVIGATION", alternate = ["navigations"])
    NAVIGATION("NAVIGATION", "快速导航", alternate = arrayOf("navigations")),

    @SerializedName(value = "RECOMMEND_AUTHOR", alternate = ["authors"])
    RECOMMEND_AUTHOR("RECOMMEND_AUTHOR", "推荐播主", alternate = arrayOf("authors")),

    @SerializedName(value = "RECOMMEND_LIVE", alternate = ["recommendLive"])
    RECOMMEND_LIVE("RECOMMEND_LIVE", "推荐直播", alternate = arrayOf("recommendLive")),

    /**
     * Unlike most entries, the canonical value is camel-case, and the upper-case form
     * "NEW_USERS_GIFT" is only an alternate. Both strings resolve to NEWBIE_GIFT.
     */
    @SerializedName(value = "newbieGift", alternate = ["newbieGift", "NEW_USERS_GIFT"])
    NEWBIE_GIFT("newbieGift", "新手礼包", alternate = arrayOf("newbieGift", "NEW_USERS_GIFT")),

    @SerializedName(value = "AI_DIAGNOSIS", alternate = ["AIDiagnosis"])
    AI_DIAGNOSIS("AI_DIAGNOSIS", "AI诊股", alternate = arrayOf("AIDiagnosis")),

    @SerializedName(value = "STOCK_POOL", alternate = ["stockPool"])
    STOCK_POOL("STOCK_POOL", "股池", alternate = arrayOf("stockPool")),

    @SerializedName(value = "HEADLINE", alternate = ["headlines"])
    HEADLINE("HEADLINE", "股拍头条", alternate = arrayOf("headlines")),

    @SerializedName(value = "INFO_FLOW", alternate = ["selected"])
    INFO_FLOW("INFO_FLOW", "信息流", alternate = arrayOf("selected")),

    @SerializedName(value = "BOTTOM_NOTICE", alternate = ["bottomNotice"])
    BOTTOM_NOTICE("BOTTOM_NOTICE", "底部通知", alternate = arrayOf("bottomNotice")),


    //专辑
    @SerializedName("recommendAlbum")
    RECOMMEND_ALBUM("recommendAlbum", "推荐专辑"),

    //直播预约
    @SerializedName("APPOINTMENT_LIVE")
    APPOINTMENT_LIVE("APPOINTMENT_LIVE", "直播预约"),

    //排行榜
    @SerializedName("RANK")
    RANK("RANK", "排行榜"),

    //付费内容-推荐
    @SerializedName("PAID_CONTENT")
    RECOMMEND_PAID_CONTENT("PAID_CONTENT", "付费内容-推荐"),


    //运营配置
    @SerializedName("PAID_LIVE_AND_ALBUM")
    PAID_LIVE_AND_ALBUM("PAID_LIVE_AND_ALBUM", "付费内容-运营配置"),

    //圈子
    @SerializedName("CIRCLE")
    CIRCLE("CIRCLE", "推荐圈子"),

    //视频合集
    @SerializedName("VIDEO_COLLECTION")
    VIDEO_COLLECTION("VIDEO_COLLECTION", "视频合集"),

    //财商课程
    @SerializedName("FINANCIAL_COURSE")
    FINANCIAL_COURSE("FINANCIAL_COURSE", "财商课程"),

    // 悬浮按钮
    @SerializedName("FLOATING_WINDOW")
    FLOATING_BUTTON("FLOATING_WINDOW", "悬浮按钮"),

    // 视频大卡片
    @SerializedName("BIG_VIDEO_CARD")
    BIG_VIDEO_CARD("BIG_VIDEO_CARD", "视频大卡片"),

    // 混合模块（视频+直播）
    @SerializedName("RECOMMEND_LIVE_VIDEO")
    RECOMMEND_LIVE_VIDEO("RECOMMEND_LIVE_VIDEO", "推荐视频+直播模块"),

    // 推荐文章
    @SerializedName("RECOMMEND_ARTICLE")
    RECOMMEND_ARTICLE("RECOMMEND_ARTICLE", "推荐文章"),

    // 推荐观点
    @SerializedName("RECOMMEND_POINT")
    RECOMMEND_POINT("RECOMMEND_POINT", "推荐观点"),

    // 大图广告
    @SerializedName("LARGE_IMAGE_AD")
    LARGE_IMAGE_AD("LARGE_IMAGE_AD", "大图广告"),

    // 我的课程
    @SerializedName("NEW_COURSE")
    MY_COURSE("NEW_COURSE", "我的课程"),

    /**
     * The semicolon closes the constant list and is required before the companion object.
     */
    @SerializedName("FREE_MODULE")
    FREE_MODULE("FREE_MODULE", "自由模板");

    companion object {
        /**
         * Returns null both for a null input and for a string that matches no constant, so callers
         * must handle null either way.
         */
        fun parse(s: String?): TopicModuleType? {
            if (s == null) return null
            // Scans the constants in declaration order and returns the first whose value or
            // alternates contain s, with a case-sensitive comparison. For example, "banners" gives
            // BANNER and "FLOATING_WINDOW" gives FLOATING_BUTTON, while "MY_COURSE" gives null
            // because only "NEW_COURSE" is listed.
            return values().find { it.value == s || it.alternate?.contains(s) == true }
        }
    }
}
