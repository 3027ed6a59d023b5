/*
 * Opens MQTT subscriptions on the shared LiveConnectionManager for user, order, chat, group chat,
 * live room and program messages. Every method follows one sequence: build topic strings with
 * TopicPaths, record them in a new TopicSubscription, register the same topics and a set of event
 * names on the listener, attach the listener to the subscription, and then subscribe. The returned
 * TopicSubscription is the caller's handle for undoing exactly that subscription through
 * unsubscribe.
 */
package com.brisazo.vision.vsnapp.support.mqtt2

import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.mqtt.AppMessageListener
import com.brisazo.vision.vsnapp.support.mqtt.ChatMessageListener
import com.brisazo.vision.vsnapp.support.mqtt.ConnectionStateListener
import com.brisazo.vision.vsnapp.support.mqtt.listener.LiveMessageListener
import com.brisazo.vision.vsnapp.support.mqtt.MuteGroupListener
import com.brisazo.vision.vsnapp.support.mqtt.OrderPaidListener
import com.belromex.mqttprovider.LiveConnectionManager

object TopicSubscriber {

    /**
     * A null userID is replaced by "", so the per-user topics end in a bare slash, e.g.
     * "/brisazo/prod/VISION/" in production. The four topics are the user's VISION topic, the
     * user's own topic, the shared VISION topic and the mega gift topic.
     */
    fun subscribeUser(userID: String?, listener: AppMessageListener): TopicSubscription {
        val visionUserTopicPath = TopicPaths.visionUserPath(userID ?: "")
        val userTopicPath = TopicPaths.userProfilePath(userID ?: "")

        val visionTopic = TopicPaths.visionPath()
        val megaGiftAnimationPath = TopicPaths.megaGiftPath()

        val ret = TopicSubscription().apply {
            setTopics(visionUserTopicPath, userTopicPath, visionTopic,megaGiftAnimationPath)
        }

        // The topic list passed here, to setTopics and to subscribe must stay in step, because
        // unsubscribe later releases only what setTopics recorded.
        listener.setTopicFilter(visionUserTopicPath,userTopicPath, visionTopic,megaGiftAnimationPath)
        listener.setEventFilter(
            "new_message_v3",
            "user_info_update",
            "online_change",
            "follow_video_update",
            "message_total_unread",
            "message_remind",
            "newbie_progress",
            "app_config",
            "user_offline",
            "gift_update",
            "comment_surprise",
            "chat_total_unread",
            "watch_content_point",
            "watch_live_point",
            "fission_help_finish",
            "finish_coupon_newbietask",
            "finish_point_newbietask",
            "fans_club_upgrade",
            "live_room_notice",
            "topic_latest_startAt",
            "bottom_icon_change",
            "megaGiftAnimation",
            "lotteryAmountBest",
            "point_task_completed",
            "adit_today_permission"
        )

        ret.setListener(listener)
        LiveConnectionManager.instance.subscribe(listener, visionUserTopicPath,userTopicPath, visionTopic,megaGiftAnimationPath)
        return ret
    }

    fun subscribeOrder(userID: String?,listener: OrderPaidListener): TopicSubscription {
        // userInfoPath gives the same "/brisazo/{env}/<userId>" string as userProfilePath in
        // subscribeUser and userPath in subscribeChat. These listeners therefore share one topic
        // and differ only in the event names registered on them.
        val orderPath = TopicPaths.userInfoPath(userID ?: "")
        val ret = TopicSubscription().apply {
            setTopics(orderPath)
        }

        listener.setTopicFilter(orderPath)
        listener.setEventFilter("order_paid")

        ret.setListener(listener)
        LiveConnectionManager.instance.subscribe(listener, orderPath)
        return ret
    }

    fun subscribeChat(userID: String?, listener: ChatMessageListener): TopicSubscription {
        val ret = TopicSubscription()
        val chatSessionsPath = TopicPaths.userPath(userID ?: "")
        ret.setTopics(chatSessionsPath)

        listener.setTopicFilter(chatSessionsPath)
        listener.setEventFilter("chat_session_update")

        ret.setListener(listener)
        LiveConnectionManager.instance
            .subscribe(listener, chatSessionsPath)
        return ret
    }

    /**
     * groupChatId is used as given, with no null fallback like the user-based methods have.
     */
    fun subscribeGroupChat(groupChatId: String, listener: MuteGroupListener): TopicSubscription {
        val groupChatPath = TopicPaths.groupChatPath(groupChatId)
        val ret = TopicSubscription().apply {
            setTopics(groupChatPath)
        }

        listener.setTopicFilter(groupChatPath)
        listener.setEventFilter("mute", "unmute")

        ret.setListener(listener)
        LiveConnectionManager.instance.subscribe(listener, groupChatPath)
        return ret
    }

    fun subscribeLiveRoom(
        liveRoomId: String,
        listener: LiveMessageListener
    ): TopicSubscription {
        val liveRoomTopicPath = TopicPaths.roomPath(liveRoomId)
        // The mega gift topic is also part of subscribeUser, so a user subscription and a live
        // room subscription both include it. Each TopicSubscription passes its own listener when
        // it unsubscribes.
        val megaGiftAnimationPath = TopicPaths.megaGiftPath()
        // Same as visionUserPath. With no signed-in user the id is empty, which gives
        // "/brisazo/{env}/VISION/".
        val userIdPath = TopicPaths.visionUserTopicPath(UserHelper.getUser()?.userId.orEmpty())
        val ret = TopicSubscription().apply {
            setTopics(liveRoomTopicPath,megaGiftAnimationPath,userIdPath)
        }
        listener.setTopicFilter(liveRoomTopicPath,megaGiftAnimationPath,userIdPath)
        // "megaGiftAnimation", "live_room_notice" and "lotteryAmountBest" appear both in this list
        // and in subscribeUser's list, so a room listener and a user listener can both be
        // registered for them.
        listener.setEventFilter(
            "comment",
            "follow",
            "join",
            "open",
            "close",
            "forbid",
            "online",
            "like",
            "share",
            "gift",
            "giftComment",
            "openChest",
            "system",
            "joinFansClub",
            "live_notice",
            "mix_session_record_update",
            "mix_session_status_update",
            "mix_session_queue_leave",
            "mix_session_queue_len",
            "megaGiftAnimation",
            "live_room_notice",
            "liveProduct",
            "live_lottery_task",
            "live_room_lottery_prize",
            "gpLiveLigatureInfo",
            "fans_club_uppoint",
            "liveWishChange",
            "rankChange",
            "rankTop3Change",
            "create_lottery",
            "lotteryAmountBest",
            "colorful_barrage")

        ret.setListener(listener)
        LiveConnectionManager.instance
            .subscribe(listener, liveRoomTopicPath,megaGiftAnimationPath,userIdPath)
        return ret
    }

    fun subscribeProgram(programId: String, listener: ConnectionStateListener): TopicSubscription {
        // The program topic sits under the room prefix "/brisazo/{env}/live/room/". Only "open"
        // and "close" are registered here, and the live room list contains those same names.
        val programLiveTopicPath = TopicPaths.programPath(programId)
        val ret = TopicSubscription().apply {
            setTopics(programLiveTopicPath)
        }

        listener.setTopicFilter(programLiveTopicPath)
        listener.setEventFilter("open", "close")

        ret.setListener(listener)
        LiveConnectionManager.instance.subscribe(listener, programLiveTopicPath)
        return ret
    }
}
