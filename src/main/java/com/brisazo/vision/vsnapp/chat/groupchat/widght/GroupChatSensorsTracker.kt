/*
 * Records group chat clicks and views as analytics events through TrackHelper. Each public method
 * builds a new HashMap, usually holding the room id under "chatroomid" and the room's belongTo
 * under "authorUserId". It then sends that map with the caller's title as the preceding event name
 * and a fixed Chinese label as the event name. A null roomInfo still puts both keys, with null
 * values. Only the join-verify display goes through trackAutoAppClick; all the others use
 * trackNativeAppClick.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.data.groupchat.GroupChatReport
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.nativeshare.lib.ShareChannel

/**
 * Stateless singleton; every call makes its own map, so calls share no data.
 */
object GroupChatSensorsTracker {
    /**
     * Sends a click event through TrackHelper.trackNativeAppClick; every method except
     * trackJoinVerifyShown uses it.
     */
    private fun trackWithMap(preEventName: String, eventName: String, map: HashMap<String, Any?>) =
        TrackHelper.trackNativeAppClick(preEventName, eventName, map)

    /**
     * Sends through TrackHelper.trackAutoAppClick instead; only trackJoinVerifyShown calls it.
     */
    private fun trackOther(preEventName: String, eventName: String, map: HashMap<String, Any?>) =
        TrackHelper.trackAutoAppClick(preEventName, eventName, map)

    /**
     * 加入群聊验证显示在屏幕上
     */
    fun trackJoinVerifyShown(title: String, roomInfo: GroupChatRoomInfo?) {
        val map = HashMap<String, Any?>()
        // Only the room id is recorded here, with no authorUserId key.
        map["chatroomid"] = roomInfo?.id
        trackOther(title, "加入群聊验证显示在屏幕上", map)
    }

    /**
     * 点击下拉介绍
     */
    fun trackClickIntro(title: String, roomInfo: GroupChatRoomInfo?) {
        val map = HashMap<String, Any?>()
        map["chatroomid"] = roomInfo?.id
        map["authorUserId"] = roomInfo?.belongTo
        trackWithMap(title, "点击下拉介绍", map)
    }

    /**
     * 退出群聊
     */
    fun trackLeaveGroup(title: String) {
        val map = HashMap<String, Any?>()
        // No room is passed in, so the event goes out with an empty map.
        trackWithMap(title, "退出群聊", map)
    }

    /**
     * 点击聊天内容
     */
    fun trackClickChatContent(title: String, roomInfo: GroupChatRoomInfo?, contentType: String) {
        val map = HashMap<String, Any?>()
        map["chatroomid"] = roomInfo?.id
        map["authorUserId"] = roomInfo?.belongTo
        // contentType is passed through unchanged as the contenttype property.
        map["contenttype"] = contentType
        trackWithMap(title, "点击聊天内容", map)
    }

    /**
     * 点击群聊公告
     */
    fun trackClickGroupNotice(title: String, roomInfo: GroupChatRoomInfo?) {
        val map = HashMap<String, Any?>()
        map["chatroomid"] = roomInfo?.id
        map["authorUserId"] = roomInfo?.belongTo
        trackWithMap(title, "点击群聊公告", map)
    }

    /**
     * 点击查看研报
     */
    fun trackClickReport(title: String, roomInfo: GroupChatRoomInfo?) {
        val map = HashMap<String, Any?>()
        map["chatroomid"] = roomInfo?.id
        map["authorUserId"] = roomInfo?.belongTo
        trackWithMap(title, "点击查看研报", map)
    }

    /**
     * 发送聊天
     */
    fun trackSendChat(title: String, roomInfo: GroupChatRoomInfo?) {
        val map = HashMap<String, Any?>()
        map["chatroomid"] = roomInfo?.id
        map["authorUserId"] = roomInfo?.belongTo
        trackWithMap(title, "发送聊天", map)
    }

    /**
     * 分享
     */
    fun trackShare(title: String, roomInfo: GroupChatRoomInfo?, channel: String) {
        // Maps the channel label to a Chinese channel name: the Wechat label gives 微信聊天, the
        // WechatMoments label gives 朋友圈, and any other string falls back to 微信分享.
        val sharechannel = when (channel) {
            ShareChannel.Wechat.getLabel() -> "微信聊天"
            ShareChannel.WechatMoments.getLabel() -> "朋友圈"
            else -> "微信分享" //默认
        }
        val map = HashMap<String, Any?>()
        map["chatroomid"] = roomInfo?.id
        map["sharechannel"] = sharechannel
        map["authorUserId"] = roomInfo?.belongTo
        trackWithMap(title, "分享", map)
    }

    /**
     * 点击头像
     */
    fun trackClickAvatar(title: String, roomInfo: GroupChatRoomInfo?) {
        val map = HashMap<String, Any?>()
        map["chatroomid"] = roomInfo?.id
        map["authorUserId"] = roomInfo?.belongTo
        trackWithMap(title, "点击头像", map)
    }

    /**
     * 点击加入群聊
     */
    fun trackClickJoinGroup(title: String, roomInfo: GroupChatRoomInfo?) {
        val map = HashMap<String, Any?>()
        map["chatroomid"] = roomInfo?.id
        map["authorUserId"] = roomInfo?.belongTo
        trackWithMap(title, "点击加入群聊", map)
    }

    /**
     * 点击公告
     */
    fun trackClickNoticeItem(title: String, roomInfo: GroupChatRoomInfo?, groupChatNotice: GroupChatNotice) {
        val map = HashMap<String, Any?>()
        // The notice id is read without a null check, since groupChatNotice is non-null; only the
        // room fields may be null.
        map["noticeid"] = groupChatNotice.id
        map["chatroomid"] = roomInfo?.id
        map["authorUserId"] = roomInfo?.belongTo
        trackWithMap(title, "点击公告", map)
    }

    /**
     * 点击研报
     */
    fun trackClickReportItem(title: String, roomInfo: GroupChatRoomInfo?, groupChatNotice: GroupChatReport) {
        val map = HashMap<String, Any?>()
        // Records the report's name under reportname alongside the room fields.
        map["reportname"] = groupChatNotice.name
        map["chatroomid"] = roomInfo?.id
        map["authorUserId"] = roomInfo?.belongTo
        trackWithMap(title, "点击研报", map)
    }
}
