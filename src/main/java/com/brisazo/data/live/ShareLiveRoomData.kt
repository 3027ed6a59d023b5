package com.brisazo.data.live

/**
 * 分享直播间信息
 */

class ShareLiveRoomData(
    var isShareLiveRoom: Boolean?,
    var liveRoomId: Int,
    var shareTime: Long
)
