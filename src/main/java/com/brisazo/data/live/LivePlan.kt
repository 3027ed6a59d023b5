/*
 * Mutable holder for one live broadcast: host, room, schedule, status, programme details and
 * recommended stocks. Every field has a default of null, 0 or false, so an empty instance can be
 * made and filled in field by field.
 */
package com.brisazo.data.live

import com.brisazo.data.VisionStock

class LivePlan {

    var authorUid: String? = null

    /**主播信息*/
    var author: AuthorData? = null

    /**主播简介*/
    var authorDescription: String? = null

    var id = 0

    /**房间id*/
    var roomId = 0

    /**房间标题*/
    var roomTitle: String? = null

    /**房间主题*/
    var theme: String? = null

    /**房间封面*/
    var roomCover: String? = null

    /**是否是竖屏*/
    var isVertical = false

    /**创建时间*/
    var createdAt: String? = null

    /**修改时间*/
    var updatedAt: String? = null

    /**是否已删除*/
    var isDeleted = false

    /**直播开始日期*/
    var startDate: String? = null

    /**直播结束日期*/
    var endDate: String? = null

    /**直播开始时间*/
    var startTime: String? = null

    var startAt: String? = null

    /**直播结束时间*/
    var endTime: String? = null

    /**是否结束当前这组直播*/
    var groupEnd = false

    /**当前在连载的标题*/
    var groupTitle: String? = null

    /**直播状态*/
    var liveStatus: String? = null

    /**是否直播中*/
    var isLiving = false

    /**程序列表id*/
    var programListId = 0

    /**
     * Defaults to false, unlike isOrdered below, which stays null until set, so an unknown order
     * state differs from not ordered.
     */
    var isFollowed = false

    /** 预告描述 **/
    var description: String? = null

    /** 播出时长 **/
    var playTime: String? = null

    /** 节目亮点 **/
    var highLights: List<String>? = null

    /** 推荐股票 **/
    var stockList: List<VisionStock>? = null

    /** 房间类型 **/
    var roomType: String? = null

    /** 权限跳转地址 **/
    var jumpUrl: String? = null

    /** 是否是录播 **/
    var isTape: Boolean = false

    /** 预约状态 **/
    var isOrdered: Boolean? = null
}
