/*
 * Turns live-room events into typed hook calls. The base listener hands onEvent an event name and
 * an untyped payload. onEvent matches the name and either reads single fields from a JSONObject
 * payload or parses the payload's string form with Gson into a data class. It then calls the
 * matching protected hook. Subclasses override only the hooks they need: every hook here is empty
 * except onComment, which logs. Event names with no branch fall through the when and are ignored.
 */
package com.brisazo.vision.vsnapp.support.mqtt.listener

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.brisazo.data.FansLevelProgress
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.data.live.ColorfulBarrageComment
import com.brisazo.data.live.HbTaskData
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.data.live.LiveHbAmountBestData
import com.brisazo.data.live.LiveLinkData
import com.brisazo.data.live.LiveNoticeData
import com.brisazo.data.live.LiveRankTop3List
import com.brisazo.data.live.LiveUserJoinFansClubData
import com.brisazo.data.live.MegaGift
import com.brisazo.data.live.MixRecordUser
import com.brisazo.data.live.MixSessionRecord
import com.brisazo.data.live.MqttLiveLotteryTask
import com.brisazo.data.live.MqttLotteryPrizeData
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.live.ReceivedGift
import com.brisazo.data.live.SendGift
import com.brisazo.data.live.SystemHintData
import com.brisazo.data.live.SystemLuckyDrawData
import com.brisazo.data.user.User
import com.belromex.logutil.LogUtil
import com.belromex.mqttprovider.LiveMessageListener as MqttMessageListener

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * With Any as the type argument the payload arrives untyped, so each branch of onEvent either
 * checks for JSONObject before reading fields or parses data.toString().
 */
open class LiveMessageListener : MqttMessageListener<Any>() {
    /**
     * False: the base listener posts each event to the main looper (true would call the hooks on
     * the message thread), as the hooks below update the room's views.
     */
    override fun isDispatchOnHandler(): Boolean {
        return false
    }

    override fun onMessage(topic: String, message: JSONObject) {
        super.onMessage(topic, message)
    }

    /**
     * Called from mix_session_queue_leave only with a non-empty list of ids, in the order the
     * payload's userIds array holds them.
     */
    protected open fun onQueueLeave(userIds: List<String>) {

    }

    /**
     * Both values come from optLong/optBoolean, so a payload missing them yields length 0 and
     * isFull false rather than an error.
     */
    protected open fun onQueueLength(length: Long, isFull: Boolean) {

    }

    /**
     * A payload without onlineCount reports 0, since optLong falls back to zero.
     */
    protected open fun onOnlineCount(count: Long) {

    }

    /**
     * Status is 0 when the payload has no status field.
     */
    protected open fun onMixSessionStatus(status: Int) {

    }

    /**
     * By the time this runs, mixUserId is non-empty and user is non-null with userId equal to
     * mixUserId; see the mix_session_record_update branch.
     */
    protected open fun onMixSessionRecord(mixSessionRecord: MixSessionRecord) {

    }

    protected open fun onRankChange(data: SystemHintData?) {

    }

    protected open fun onGift(gift: SendGift?) {

    }

    protected open fun onColorfulBarrage(comment: ColorfulBarrageComment?) {

    }

    /**
     * The default logs the comment text under the MqttConnection tag; an override that does not
     * call super drops that log.
     */
    protected open fun onComment(liveComment: NComment) {

        Log.d("MqttConnection","comment=" + liveComment.content)
    }

    protected open fun onOpenChest(gift: ReceivedGift?) {

    }

    protected open fun onSystemLuckyDraw(data: SystemLuckyDrawData) {

    }


    protected open fun onGiftComment(gift: SendGift?) {

    }

    protected open fun onLiveNotice(data: LiveNoticeData?) {

    }

    protected open fun onJoinFansClub(data: LiveUserJoinFansClubData?) {

    }

    protected open fun onLiveProduct(data: LiveGoodsData?) {

    }


    protected open fun onMegaGift(gift: MegaGift?) {

    }

    protected open fun onLiveRoomNotice(data: LiveNoticeData?) {

    }

    protected open fun onLiveLotteryTask(task: MqttLiveLotteryTask?) {

    }

    /**
     * For join, follow, like and share, msg is parsed from the payload; for open, close and forbid
     * it is a freshly constructed empty NLiveNotify, so only event tells those apart.
     */
    protected open fun onNotify(msg: NLiveNotify, event: String) {

    }

    protected open fun onLotteryPrize(data: MqttLotteryPrizeData?) {

    }

    protected open fun onLiveLink(data: LiveLinkData?) {

    }

    protected open fun onCreateLottery(data: HbTaskData?) {

    }

    protected open fun onLotteryAmountBest(data: LiveHbAmountBestData?) {

    }

    protected open fun onFansLevelProgress(progress: FansLevelProgress?) {

    }

    protected open fun onWishChange(data: AuthorWishGiftData?) {

    }

    /**
     * Receives only the list field of the parsed LiveRankTop3List, not the wrapper.
     */
    protected open fun onRankTop3(list: List<User>?) {

    }

    /**
     * Each branch builds a new Gson instance. The megaGiftAnimation branch and the branches from
     * live_room_notice through lotteryAmountBest wrap parsing in try and print any exception. The
     * comment, notify, gift, giftComment, openChest, system, live_notice, joinFansClub,
     * mix_session_record_update and colorful_barrage branches do not, so a malformed payload there
     * throws out of onEvent to its caller.
     */
    override fun onEvent(event: String, data: Any?) {
        when (event) {
            "comment" -> {
                // data.toString() gives the JSON text when data is a JSONObject; a null payload
                // becomes the string "null".
                val liveComment: NComment =
                    Gson().fromJson(data.toString(), NComment::class.java)
                this.onComment(liveComment)
            }
            "join", "follow", "like", "share" ->{
                Log.d("MqttConnection","LiveJoinMsg=" + data)
                val comment: NLiveNotify =
                    Gson().fromJson(data.toString(), NLiveNotify::class.java)
                this.onNotify(comment, event)

            }
            "open", "close", "forbid" -> {
                Log.d("MqttConnection","open close forbid=" + event)
                this.onNotify(NLiveNotify(), event)
            }
            "online" -> {
                // Non-object payloads, null included, are dropped without calling the hook; the
                // same guard recurs in later branches.
                if(data !is JSONObject){
                    return
                }
                this.onOnlineCount(data.optLong("onlineCount"))
            }
            "gift" -> {
                this.onGift(Gson().fromJson(data.toString(), SendGift::class.java))
            }
            "giftComment" -> {
                // Parses the same SendGift type as the gift event; only the hook that receives it
                // differs.
                this.onGiftComment(Gson().fromJson(data.toString(), SendGift::class.java))
            }
            "openChest" -> {
                this.onOpenChest(Gson().fromJson(data.toString(), ReceivedGift::class.java))
            }
            "system" -> {
                // Every "system" event is parsed as lucky-draw data and sent to onSystemLuckyDraw,
                // whatever else the payload holds.
                val luckyDrawData: SystemLuckyDrawData =
                    Gson().fromJson(data.toString(), SystemLuckyDrawData::class.java)
                this.onSystemLuckyDraw(luckyDrawData)
            }
            "live_notice" -> {
                this.onLiveNotice(Gson().fromJson(data.toString(), LiveNoticeData::class.java))
            }
            "joinFansClub" -> {
                this.onJoinFansClub(
                    Gson().fromJson(
                        data.toString(),
                        LiveUserJoinFansClubData::class.java
                    )
                )
            }
            "mix_session_status_update" -> {
                if (data !is JSONObject) {
                    return
                }
                this.onMixSessionStatus(data.optInt("status"))
            }
            "mix_session_record_update" -> {
                val mixSessionRecord: MixSessionRecord =
                    Gson().fromJson(data.toString(), MixSessionRecord::class.java)
                // Records without a mixUserId are dropped here and never reach onMixSessionRecord.
                if (TextUtils.isEmpty(mixSessionRecord.mixUserId)) {
                    return
                }
                // Makes user.userId always match mixUserId: a payload {"mixUserId":"42"} with no
                // user gets MixRecordUser("42", null, null), and one whose user.userId is "7" has
                // it overwritten to "42".
                if (mixSessionRecord.user == null) {
                    mixSessionRecord.user =
                        MixRecordUser(mixSessionRecord.mixUserId, null, null)
                } else {
                    mixSessionRecord.user?.userId = mixSessionRecord.mixUserId
                }
                this.onMixSessionRecord(mixSessionRecord)
            }
            "mix_session_queue_leave" -> {
                if (data !is JSONObject) {
                    return
                }
                try {
                    // getJSONArray throws JSONException when userIds is absent or not an array;
                    // the catch below handles it, so onQueueLeave is not called.
                    val jsonArray: JSONArray = data.getJSONArray("userIds")
                    // Returns before allocating the list when the array is empty.
                    if (jsonArray.length() <= 0) {
                        return
                    }
                    val list: MutableList<String> = java.util.ArrayList()
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        val string: String = jsonArray.getString(i)
                        list.add(string)
                    }
                    this.onQueueLeave(list)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "mix_session_queue_len" -> {
                if (data !is JSONObject) {
                    return
                }
                this.onQueueLength(data.optLong("count"), data.optBoolean("isFull", false))
            }
            "megaGiftAnimation" -> {
                // Logs every mega gift payload under the AppMessageListener tag before parsing, so
                // the raw data is visible even when parsing fails.
                LogUtil.log("AppMessageListener", "===onMessage, event: $event, data: $data")
                try {
                    val gift: MegaGift =
                        Gson().fromJson(data.toString(), MegaGift::class.java)
                    this.onMegaGift(gift)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "live_room_notice" -> {
                try {
                    // The type check sits inside try, but its return still leaves onEvent at once.
                    // The catch handles exceptions from Gson and also any exception thrown by an
                    // overriding hook, which is printed rather than rethrown.
                    if (data !is JSONObject) {
                        return
                    }
                    this.onLiveRoomNotice(Gson().fromJson(data.toString(), LiveNoticeData::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "liveProduct" -> {
                try {
                    if (data !is JSONObject) {
                        return
                    }
                    this.onLiveProduct(Gson().fromJson(data.toString(), LiveGoodsData::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "live_lottery_task" -> {
                try {
                    if (data !is JSONObject) {
                        return
                    }
                    this.onLiveLotteryTask(Gson().fromJson(data.toString(), MqttLiveLotteryTask::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "live_room_lottery_prize" -> {
                try {
                    if (data !is JSONObject) {
                        return
                    }
                    this.onLotteryPrize(Gson().fromJson(data.toString(), MqttLotteryPrizeData::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "gpLiveLigatureInfo" -> {
                try {
                    if (data !is JSONObject) {
                        return
                    }
                    this.onLiveLink(Gson().fromJson(data.toString(), LiveLinkData::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "fans_club_uppoint" -> {
                try {
                    if (data !is JSONObject) {
                        return
                    }
                    this.onFansLevelProgress(
                        Gson().fromJson(
                            data.toString(),
                            FansLevelProgress::class.java
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "liveWishChange" -> {
                try {
                    if (data !is JSONObject) {
                        return
                    }
                    this.onWishChange(
                        Gson().fromJson(
                            data.toString(),
                            AuthorWishGiftData::class.java
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "rankChange" -> {
                try {
                    if (data !is JSONObject) {
                        return
                    }
                    this.onRankChange(Gson().fromJson(data.toString(), SystemHintData::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "rankTop3Change" -> {
                try {
                    if (data !is JSONObject) {
                        return
                    }
                    this.onRankTop3(
                        Gson().fromJson(data.toString(), LiveRankTop3List::class.java).list
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "create_lottery" -> {
                try {
                    if (data !is JSONObject) {
                        return
                    }
                    this.onCreateLottery(Gson().fromJson(data.toString(), HbTaskData::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "lotteryAmountBest" -> {
                try {
                    if (data !is JSONObject) {
                        return
                    }
                    this.onLotteryAmountBest(
                        Gson().fromJson(
                            data.toString(),
                            LiveHbAmountBestData::class.java
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "colorful_barrage" -> {
                // This branch checks the payload type but has no try, so a parse failure here
                // propagates like the other unguarded branches.
                if (data !is JSONObject) {
                    return
                }
                this.onColorfulBarrage(
                    Gson().fromJson(
                        data.toString(),
                        ColorfulBarrageComment::class.java
                    )
                )
            }
        }
    }
}
