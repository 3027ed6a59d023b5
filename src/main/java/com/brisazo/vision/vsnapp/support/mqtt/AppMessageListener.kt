/*
 * Sends each event name to its own hook and ignores any name not listed. Scalar fields come from
 * the payload as a JSONObject through opt* reads, so missing fields give false, 0 or an empty
 * value. Typed payloads are parsed with Gson from data.toString(). One try block covers both
 * parsing and the hook call, so an exception thrown by a subclass's hook is also only logged.
 */
package com.brisazo.vision.vsnapp.support.mqtt

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brisazo.data.AppConfig
import com.brisazo.data.LaunchMessage
import com.brisazo.data.MqttScorePush
import com.brisazo.data.UpgradeFansClub
import com.brisazo.data.live.LiveHbAmountBestData
import com.brisazo.data.live.LiveNoticeData
import com.brisazo.data.live.MegaGift
import com.brisazo.data.main.HomeBottomIconData
import com.brisazo.vision.vsnapp.support.mqtt.data.ScoreTaskCompleted
import com.belromex.logutil.LogUtil
import com.belromex.mqttprovider.LiveMessageListener as MqttMessageListener
import org.joda.time.LocalDateTime
import org.json.JSONObject

/**
 * Routes the events of the user's topics (TopicSubscriber.subscribeUser sets which ones pass) to
 * one no-op hook each, so a subclass overrides only the events it handles. A payload that does not
 * parse is logged and its hook skipped.
 */
open class AppMessageListener : MqttMessageListener<Any>() {

    override fun onEvent(event: String, data: Any?) {
        try {
            // This is null when the payload is not a JSONObject, and the opt-based cases then fall
            // back. For example, message_total_unread reports 0 and user_offline reports null.
            val json = data as? JSONObject
            // For bottom_icon_change, the "icons" array is read when present, and otherwise the
            // whole payload is parsed as the icon list.
            when (event) {
                "new_message_v3" -> onNewMessageV3()
                "user_info_update" -> onUserInfoUpdate()
                "online_change" -> onOnlineChange()
                "follow_video_update" -> onFollowVideoUpdate(json?.optBoolean("show") ?: false)
                "message_total_unread" -> onMessageTotalUnread(json?.optInt("totalCount") ?: 0)
                "chat_total_unread" -> onChatTotalUnread(json?.optInt("totalCount") ?: 0)
                "message_remind" -> onMessageRemind(parse(data, LaunchMessage::class.java))
                "newbie_progress" -> onNewbieProgress(json?.optInt("count") ?: 0)
                "app_config" -> onAppConfig(parse(data, AppConfig::class.java))
                "user_offline" -> onUserOffline(json?.optString("deviceId"))
                "gift_update" -> onGiftUpdate(json?.optInt("reserved") ?: 0)
                "comment_surprise" -> onCommentSurprise(data?.toString())
                "watch_content_point" -> onWatchContentPoint(parse(data, MqttScorePush::class.java))
                "watch_live_point" -> onWatchLivePoint(parse(data, MqttScorePush::class.java))
                "fission_help_finish" -> onFissionHelpFinish(json?.optLong("userId"))
                "finish_coupon_newbietask" -> onFinishCouponNewbieTask()
                "finish_point_newbietask" -> onFinishPointNewbieTask()
                "fans_club_upgrade" -> onFansClubUpgrade(parse(data, UpgradeFansClub::class.java))
                "live_room_notice" -> onLiveRoomNotice(parse(data, LiveNoticeData::class.java))
                "topic_latest_startAt" -> json?.optString("startAt")?.takeIf { it.isNotEmpty() }?.let {
                    // A missing or empty startAt skips the hook. A string that does not parse as a
                    // Joda LocalDateTime throws, which is logged, and the hook is not called.
                    onTopicLatestStartAt(LocalDateTime.parse(it))
                }
                "bottom_icon_change" -> onBottomIconChange(Gson().fromJson<MutableList<HomeBottomIconData>>(
                    (json?.optJSONArray("icons") ?: data).toString(),
                    object : TypeToken<MutableList<HomeBottomIconData>>() {}.type))
                "megaGiftAnimation" -> onMegaGiftAnimation(parse(data, MegaGift::class.java))
                "lotteryAmountBest" -> onLotteryAmountBest(parse(data, LiveHbAmountBestData::class.java))
                "point_task_completed" -> onPointTaskCompleted(parse(data, ScoreTaskCompleted::class.java))
            }
        } catch (e: Exception) {
            // Only the failing event is lost, and the listener goes on to handle later events.
            LogUtil.logError(e.message, e)
        }
    }

    /**
     * Null data gives null without calling Gson. A new Gson instance is made on each call.
     */
    private fun <T> parse(data: Any?, type: Class<T>): T? =
        data?.let { Gson().fromJson(it.toString(), type) }

    open fun onNewMessageV3() {}

    open fun onUserInfoUpdate() {}

    open fun onOnlineChange() {}

    open fun onFollowVideoUpdate(show: Boolean) {}

    open fun onMessageTotalUnread(totalCount: Int) {}

    open fun onChatTotalUnread(totalCount: Int) {}

    open fun onMessageRemind(data: LaunchMessage?) {}

    open fun onNewbieProgress(count: Int) {}

    open fun onAppConfig(config: AppConfig?) {}

    open fun onUserOffline(deviceId: String?) {}

    open fun onGiftUpdate(reserved: Int) {}

    /**
     * Receives the whole payload as a string, not a parsed field.
     */
    open fun onCommentSurprise(extraInforMap: String?) {}

    open fun onWatchContentPoint(result: MqttScorePush?) {}

    open fun onWatchLivePoint(result: MqttScorePush?) {}

    /**
     * optLong gives 0 for a missing key, so this is null only when the payload is not a
     * JSONObject.
     */
    open fun onFissionHelpFinish(userId: Long?) {}

    open fun onFinishCouponNewbieTask() {}

    open fun onFinishPointNewbieTask() {}

    open fun onFansClubUpgrade(upgrade: UpgradeFansClub?) {}

    open fun onLiveRoomNotice(data: LiveNoticeData?) {}

    /**
     * Called only with a parsed, non-null time.
     */
    open fun onTopicLatestStartAt(startAt: LocalDateTime) {}

    open fun onBottomIconChange(newIcons: MutableList<HomeBottomIconData>?) {}

    open fun onMegaGiftAnimation(gift: MegaGift?) {}

    open fun onLotteryAmountBest(data: LiveHbAmountBestData?) {}

    open fun onPointTaskCompleted(scoreTaskCompleted: ScoreTaskCompleted?) {}
}
