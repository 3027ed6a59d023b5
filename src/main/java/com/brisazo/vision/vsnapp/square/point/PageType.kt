/*
 * Lists the kinds of pages that show point content; PageData carries one of these, the detail
 * holder uses POINT_DETAIL and the square home adapter uses SQUARE_HOME.
 */
package com.brisazo.vision.vsnapp.square.point

enum class PageType {
    /**
     * 广场首节点
     */
    SQUARE_HOME,

    /**
     * 话题详情
     */
    TOPIC_DETAIL,

    /**
     * 引用详情
     */
    QUOTE_DETAIL,

    /**
     * 观点详情
     */
    POINT_DETAIL,

    /**
     * 搜索信息流页面
     */
    SEARCH_INFO_FLOW,

    /**
     * 首页信息流页面
     */
    HOME_INFO_FLOW,

    /**
     * 关注信息流页面
     */
    ATTENTION_INFO_FLOW,

    /**
     * 主播信息流页面
     */
    ANCHOR_INFO_FLOW,

    /**
     * 今日列表页
     */
    TODAY_LIST,

    /**
     * 其他页面
     */
    OTHER
}
