/*
 * Drives a live-room screen by calling the relation, order, activity, anchor and live HTTP APIs
 * plus the push-stream API, and sending each result to LiveRoomView. Most HTTP results come back
 * on the Android main thread and go through dispatchEvent, which maps a string key to one view
 * call. Real-time room messages reach eventListener once subscribeRoomStream runs from enterRoom
 * or enterRoomFull, and go straight to the view. Most request kinds keep their last observer in a
 * field and dispose it before starting again, so only the newest request of that kind delivers.
 * Shared flags link the flows: notify events set liveForbidden, which leaveLive reads;
 * beginMixSession sets operationThrottled, which joinMix reads.
 */
package com.brisazo.vision.vsnapp.live.room.presenter

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.FansLevelProgress
import com.brisazo.data.follow.FollowParam
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.follow.FollowRoom
import com.brisazo.data.live.AuthorWishGift
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.data.live.ChestStatus
import com.brisazo.data.live.ColorfulBarrageComment
import com.brisazo.data.live.Content
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.GiftAndChestData
import com.brisazo.data.live.HbTaskData
import com.brisazo.data.live.LiveDanMuColorConfig
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.data.live.LiveGuideRewardData
import com.brisazo.data.live.LiveHbAmountBestData
import com.brisazo.data.live.LiveLinkData
import com.brisazo.data.live.LiveNoticeData
import com.brisazo.data.live.LiveRecommendAuthors
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.LiveUserJoinFansClubData
import com.brisazo.data.live.LuckyDrawConfig
import com.brisazo.data.live.LuckyDrawData
import com.brisazo.data.live.MegaGift
import com.brisazo.data.live.MixSessionRecord
import com.brisazo.data.live.MqttLiveLotteryTask
import com.brisazo.data.live.MqttLotteryPrizeData
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.live.PwdLiveCheckResult
import com.brisazo.data.live.ReceivedGift
import com.brisazo.data.live.SendGift
import com.brisazo.data.live.SystemHintData
import com.brisazo.data.live.SystemLuckyDrawData
import com.brisazo.data.live.UserGiftBoxNum
import com.brisazo.data.user.User
import com.brisazo.data.video.LiveCommentParam
import com.brisazo.elderwand.httpprovider.util.SignUtils
import com.brisazo.push.api.PushApiProvider
import com.brisazo.push.data.JoinMixSession
import com.brisazo.push.data.MixSessionResult
import com.brisazo.push.data.MixStatus
import com.brisazo.push.data.MixType
import com.brisazo.push.data.PResult
import com.brisazo.push.data.SessionStatus
import com.brisazo.push.stream.CameraPushManager
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.SimpleObserver
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.live.room.converter.toComment
import com.brisazo.vision.vsnapp.live.room.view.LiveRoomView
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.mqtt2.TopicSubscriber
import com.brisazo.vision.vsnapp.support.mqtt2.TopicSubscription
import com.brisazo.vision.vsnapp.support.mqtt.listener.LiveMessageListener
import com.brisazo.vision.vsnapp.support.mqtt.WinnerListListener
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Every dispatched key reaches the base class dispatchEvent first, then the view mapping in the
 * override below. Keys without a branch there reach only the base class.
 */
class LiveRoomPresenter(view: LiveRoomView) : LazyFragmentPresenter<LiveRoomView>(view) {

    // == 状态标志 ==
    private var liveForbidden = false
    /**
     * Set to true by beginMixSession and cleared when its leaveMixSession call succeeds, fails or
     * times out after 5 seconds. While it is true, joinMix shows a local code-500 message and
     * sends no join request.
     */
    private var operationThrottled = false

    // == Disposables ==
    private var pollingDisposable: Disposable? = null
    private var joinMixDisposable: Disposable? = null
    /**
     * Typed as Disposable, so requestMixSession casts it back to SimpleObserver to subscribe it.
     */
    private var mixSessionDisposable: Disposable? = null
    private var liveLinkDisposable: Disposable? = null
    private var fansLevelUpDisposable: Disposable? = null
    private var linkFollowDisposable: Disposable? = null
    private var guideRewardDisposable: Disposable? = null
    private var authorWishGiftDisposable: Disposable? = null
    private var rankTop3Disposable: Disposable? = null
    /**
     * Handle returned by TopicSubscriber.subscribeLiveRoom. It is unsubscribed before any new
     * subscription and again in onDestroy.
     */
    private var roomSubscription: TopicSubscription? = null
    private var anchorSubscription: TopicSubscription? = null
    private var followDisposable: Disposable? = null
    private var joinLiveDisposable: Disposable? = null
    private var giftChestDisposable: Disposable? = null
    private var chestOpenDisposable: Disposable? = null
    private var chestStatusDisposable: Disposable? = null
    private var firstRechargeDisposable: Disposable? = null
    private var liveBannerDisposable: Disposable? = null
    private var roomInfoDisposable: Disposable? = null
    private var refreshRoomDisposable: Disposable? = null
    private var hbTaskDisposable: Disposable? = null
    private var luckyDrawDisposable: Disposable? = null
    private var commentDisposable: Disposable? = null
    private var danmuDisposable: Disposable? = null
    private var recommendAuthorDisposable: Disposable? = null

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter. Every
     * delayed runnable in this class is posted here, so removeAllCallbacks clears them all at
     * once.
     */
    private val uiHandler = Handler()
    /**
     * The runnables are kept in fields so each timer can be removed on its own, and so
     * rescheduling replaces the pending run instead of stacking a second one.
     */
    private var delayAutoFollowRunnable: Runnable? = null
    private var guideRewardRunnable: Runnable? = null
    private var fansClubRunnable: Runnable? = null
    private var liveInfoRefreshRunnable: Runnable? = null

    /**
     * Random per presenter instance. Every finishGiftCombo call from this presenter sends the same
     * id.
     */
    private val traceId = UUID.randomUUID().toString()

    private fun cancelGuideRewardTimer() {
        guideRewardRunnable?.let { uiHandler.removeCallbacks(it) }
    }

    /**
     * data.time is in seconds. Null data or a null time gives -1, and the method then only cancels
     * the old timer. For example, time = 15 fires key_show_guide_reward_gift 15000 ms later. An
     * exit report (hasExited = true) never schedules anything.
     */
    private fun scheduleGuideRewardReport(data: LiveGuideRewardData?, hasExited: Boolean) {
        cancelGuideRewardTimer()
        val delay = data?.time ?: -1L
        // The check is > -1, so a time of 0 still schedules, and the event fires on the next
        // Looper pass.
        if (!hasExited && delay > -1) {
            guideRewardRunnable = Runnable { dispatchEvent("key_show_guide_reward_gift") }
            uiHandler.postDelayed(guideRewardRunnable!!, delay * 1000)
        }
    }

    /**
     * One response feeds three events. With an empty response, all three still dispatch null, and
     * the view mapping turns those nulls into empty lists.
     */
    fun requestGiftAndChest(roomId: String) {
        giftChestDisposable?.dispose()
        val obs = HttpApiFactory.getRelationApi().getGiftsAndChest(roomId)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<GiftAndChestData>() {
            override fun onData(data: Optional<GiftAndChestData>) {
                val giftAndChest = data.orNull()
                dispatchEvent("key_show_chest_box", giftAndChest?.chestStatus)
                dispatchEvent("key_show_send_gift", giftAndChest?.userGifts)
                dispatchEvent("key_download_full_screen_anim", giftAndChest?.downloadFullScreenAnimFileUrls)
            }
        }
        obs.subscribeWith(observer)
        giftChestDisposable = observer
        addDisposable(observer)
    }

    /**
     * The second parameter is a success flag. Data arrives as (data, true); a failure sends (null,
     * false), so the view can tell "no activity" from "request failed". scheduleLiveInfoRefresh
     * also calls this after a one-second delay.
     */
    fun requestFirstRecharge() {
        firstRechargeDisposable?.dispose()
        val obs = HttpApiFactory.getNewOrderApi().hasFirstRechargeActivity()
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<FirstRechargeData>() {
            override fun onData(data: Optional<FirstRechargeData>) {
                dispatchEvent("key_show_first_recharge", data.orNull(), true)
            }

            // super.onFailure runs first, so the base observer's failure handling runs before the
            // view is told.
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                dispatchEvent("key_show_first_recharge", null, false)
            }
        }
        obs.subscribeWith(observer)
        firstRechargeDisposable = observer
        addDisposable(observer)
    }

    /**
     * A null or blank id returns before the previous request is disposed, so any pending
     * guide-reward request stays alive.
     */
    fun requestGuideReward(giftId: String?, hasExitedReport: Boolean = false) {
        if (giftId.isNullOrBlank()) return
        guideRewardDisposable?.dispose()
        val obs = HttpApiFactory.getNewOrderApi().getGiftShow(giftId.orEmpty(), hasExitedReport)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<LiveGuideRewardData>() {
            override fun onData(data: Optional<LiveGuideRewardData>) {
                val guideData = data.orNull()
                dispatchEvent("key_update_guide_reward_gift", guideData)
                // Scheduled after the view update, with the fresh data, so the timer always uses
                // the newest time value. hasExitedReport is passed through, so an exit report only
                // cancels.
                scheduleGuideRewardReport(guideData, hasExitedReport)
            }
        }
        obs.subscribeWith(observer)
        guideRewardDisposable = observer
        addDisposable(observer)
    }

    fun requestLiveBanner(roomId: Int) {
        LogUtil.i("LuckyMoney", "调取直播间元旦活动接口")
        liveBannerDisposable?.dispose()
        val obs = HttpApiFactory.getRelationApi().getLiveRoomBanner(roomId).observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<LiveRoomBannerData>() {
            override fun onData(data: Optional<LiveRoomBannerData>) {
                dispatchEvent("key_get_activity_success", data.orNull())
            }
        }
        obs.subscribeWith(observer)
        liveBannerDisposable = observer
        addDisposable(observer)
    }

    /**
     * Unsubscribing first stops repeated enterRoom calls from leaving two subscriptions, which
     * would both push the same messages into the view.
     */
    private fun subscribeRoomStream(roomId: String) {
        unsubscribeRoomStream()
        roomSubscription = TopicSubscriber.subscribeLiveRoom(roomId, eventListener)
    }

    private fun unsubscribeAnchor() {
        anchorSubscription?.unsubscribe()
    }

    private fun unsubscribeRoomStream() {
        roomSubscription?.unsubscribe()
    }

    /**
     * roomId must be numeric, because toInt throws on any other text. beginMixSession sets the
     * throttle, leaves the mix and closes the room view before endMixSession is sent. Both
     * outcomes of endMixSession are ignored.
     */
    fun joinRoomSession(roomId: String) {
        beginMixSession(roomId.toInt())
        PushApiProvider.getPushApi().endMixSession(roomId)
            .subscribe(Consumer { }, Consumer { })
    }

    /**
     * Used only by enterRoomFull. An empty response dispatches nothing, so the view keeps whatever
     * it showed before.
     */
    private fun requestRoomInfo(roomId: String, anchorId: String?) {
        roomInfoDisposable?.dispose()
        val obs = HttpApiFactory.getRelationApi().getLiveRoomDetail(roomId, anchorId)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<NLiveAnchor>() {
            override fun onData(data: Optional<NLiveAnchor>) {
                data.orNull()?.let { dispatchEvent("key_get_room_info", it) }
            }
        }
        obs.subscribeWith(observer)
        roomInfoDisposable = observer
        addDisposable(observer)
    }

    /**
     * The result is ignored, and the observer is neither stored nor passed to addDisposable.
     */
    fun sendGiftToAnchor(anchorId: String, giftId: String) {
        HttpApiFactory.getRelationApi().finishGiftCombo(anchorId, giftId, traceId)
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onData(data: Optional<Any>) {}
            })
    }

    /**
     * The level goes in a map body next to the gift id. The failure override does not call super;
     * it only shows a fixed toast.
     */
    fun openChest(giftId: Int, level: Int) {
        chestOpenDisposable?.dispose()
        val obs = HttpApiFactory.getRelationApi().openChest(giftId.toString(), hashMapOf("level" to level))
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<UserGiftBoxNum>() {
            override fun onData(data: Optional<UserGiftBoxNum>) {
                dispatchEvent("key_open_chest_success", data.orNull())
            }

            override fun onFailure(code: Int, msg: String?) {
                AppToast.showToast("开启宝箱失败")
            }
        }
        obs.subscribeWith(observer)
        chestOpenDisposable = observer
        addDisposable(observer)
    }

    /**
     * A null anchorId does nothing. Only a success lambda is given to SocialActions.followUser. On
     * success the toast matches the direction, then FollowAuthorEvent is posted, then the optional
     * callback runs.
     */
    fun followRoomWithCallback(anchorId: String?, isFollow: Boolean, callback: (() -> Unit)? = null) {
        anchorId?.let { userId ->
            SocialActions.followUser(userId, isFollow, {
                if (isFollow) AppToast.showToast("关注成功") else AppToast.showToast("取消关注")
                EventBus.getDefault().post(FollowAuthorEvent(isFollow, userId))
                callback?.invoke()
            })
        }
    }

    /**
     * retry(3) resubscribes up to three more times on error, so there are at most four requests.
     * The empty onFailure means a final failure leaves the chest list on screen unchanged.
     */
    fun requestChestStatus(level: Int) {
        chestStatusDisposable?.dispose()
        val obs = HttpApiFactory.getRelationApi().updateChestStatus(hashMapOf("level" to level))
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<List<ChestStatus>>() {
            override fun onData(data: Optional<List<ChestStatus>>) {
                dispatchEvent("key_update_open_chest_status", data.orNull())
            }

            override fun onFailure(code: Int, msg: String?) {}
        }
        obs.subscribeWith(observer)
        chestStatusDisposable = observer
        addDisposable(observer)
    }

    /**
     * A missing user id or anchor id is sent as an empty string. A non-null message is shown, then
     * hidden 5000 ms later. That hide runnable is not stored, so only removeAllCallbacks can
     * cancel it.
     */
    private fun checkFanLevelUp(anchorId: String?) {
        fansLevelUpDisposable?.dispose()
        val obs = HttpApiFactory.gpAnchorApi.getFansLevelUpInfo(UserHelper.getUser().userId ?: "", anchorId ?: "")
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<String>() {
            override fun onData(data: Optional<String>) {
                data.orNull()?.let {
                    dispatchEvent("key_show_fans_level_up_info", it)
                    uiHandler.postDelayed({ dispatchEvent("key_hide_fans_level_up_info") }, 5000)
                }
            }
        }
        obs.subscribeWith(observer)
        fansLevelUpDisposable = observer
        addDisposable(observer)
    }

    /**
     * There is no dedicated field, so overlapping calls all run, and each one dispatches
     * key_quick_list_of_live when it finishes.
     */
    fun requestQuickListOfLive() {
        val obs = HttpApiFactory.getRelationApi().getQuickCommentInit().observeOn(AndroidSchedulers.mainThread())
        class QuickListCallback : ResultSingleObserver<ArrayList<String>>() {
            override fun onData(data: Optional<ArrayList<String>>) {
                dispatchEvent("key_quick_list_of_live", data.orNull())
            }
        }
        val callback = QuickListCallback()
        obs.subscribeWith(callback)
        addDisposable(callback)
    }

    /**
     * A null roomId is sent as 0.
     */
    fun requestRecommendAuthors(roomId: Int?) {
        recommendAuthorDisposable?.dispose()
        val obs = HttpApiFactory.getRelationApi().getRoomRecommendAuthors(roomId ?: 0)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<LiveRecommendAuthors>() {
            override fun onData(data: Optional<LiveRecommendAuthors>) {
                dispatchEvent("key_show_recommend_author", data.orNull())
            }
        }
        obs.subscribeWith(observer)
        recommendAuthorDisposable = observer
        addDisposable(observer)
    }

    /**
     * mixStatus is optional and is passed to the API unchanged. A failure dispatches null, so the
     * view clears its red-envelope state instead of keeping stale data.
     */
    fun requestHbTask(roomId: String?, mixStatus: Int? = null) {
        hbTaskDisposable?.dispose()
        val obs = HttpApiFactory.gpActivitiesApi.getValidLottery(roomId ?: "", mixStatus)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<HbTaskData>() {
            override fun onData(data: Optional<HbTaskData>) {
                LogUtil.d("hb", "调用接口getValidLotteryV2获取红包(id=$mixStatus)状态   ${data.orNull()}", true)
                dispatchEvent("key_show_hb", data.orNull())
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                dispatchEvent("key_show_hb", null)
            }
        }
        obs.subscribeWith(observer)
        hbTaskDisposable = observer
        addDisposable(observer)
    }

    /**
     * Success and failure both end in key_show_prize, which the view mapping hands to
     * showLuckyDraw; a failure passes null.
     */
    fun requestLuckyDrawRecord(id: Int) {
        LogUtil.d("hb", "4秒内mqtt没推送过来中奖信息---手动查询是否中奖----queryLuckyMoneyRecord", true)
        luckyDrawDisposable?.dispose()
        val obs = HttpApiFactory.gpActivitiesApi.searchUserLottery(id)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<LuckyDrawData>() {
            override fun onData(data: Optional<LuckyDrawData>) {
                LogUtil.d("hb", "手动查询是否中奖----${data.orNull()}", true)
                dispatchEvent("key_show_prize", data.orNull())
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                dispatchEvent("key_show_prize", null)
            }
        }
        obs.subscribeWith(observer)
        luckyDrawDisposable = observer
        addDisposable(observer)
    }

    /**
     * A null task id is sent as activityId 0, and a null anchor as an empty authorUid. The
     * response is ignored and not tracked.
     */
    fun requestHbLottery(hbTaskData: HbTaskData, anchorId: String?) {
        LogUtil.d("hb", "调抽奖接口", true)
        val taskId = hbTaskData.id ?: 0
        val author = anchorId ?: ""
        val params = hashMapOf<String, Any>(
            "activityId" to taskId,
            "authorUid" to author
        )
        HttpApiFactory.gpActivitiesApi.lotteryOfUser(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onData(data: Optional<Any>) {}
            })
    }

    /**
     * Same defaults as requestHbLottery: a null task id becomes 0 and a null anchor becomes an
     * empty authorUid. The response is ignored and not tracked.
     */
    fun reportHbAuthor(taskId: Int?, anchorId: String?) {
        val params = hashMapOf<String, Any>("authorUid" to (anchorId ?: ""))
        HttpApiFactory.gpActivitiesApi.likeActivity(taskId ?: 0, params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onData(data: Optional<Any>) {}
            })
    }

    fun requestLinkFollowStatus(linkData: LiveLinkData?) {
        // A new follow-status check replaces only a pending follow-status check.
        linkFollowDisposable?.dispose()
        // A null linkData, or one without a user, sends an empty target id. Both outcomes dispatch
        // the original linkData together with the flag, so the view can match the follow state to
        // that link. Missing data and failures both count as not following.
        val obs = HttpApiFactory.gpUserApi.checkFollow(UserHelper.getUser().userId ?: "", linkData?.user?.userId ?: "")
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<Boolean>() {
            override fun onData(data: Optional<Boolean>) {
                dispatchEvent("key_show_live_link_author_follow_status", data.orNull() ?: false, linkData)
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                dispatchEvent("key_show_live_link_author_follow_status", false, linkData)
            }
        }
        obs.subscribeWith(observer)
        linkFollowDisposable = observer
        addDisposable(observer)
    }

    /**
     * On success the view gets isFollow back through key_follow_anchor. FollowAuthorEvent is
     * posted only when the response has a followId. On failure, a non-empty server message is
     * shown as a toast.
     */
    fun followAnchor(id: String, isFollow: Boolean) {
        followDisposable?.dispose()
        val obs = HttpApiFactory.getRelationApi().followRoom(id, FollowRoom(id, isFollow))
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<FollowResponse>() {
            override fun onData(data: Optional<FollowResponse>) {
                dispatchEvent("key_follow_anchor", isFollow)
                data.orNull()?.followId?.let { EventBus.getDefault().post(FollowAuthorEvent(isFollow, it)) }
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                if (!msg.isNullOrEmpty()) AppToast.showToast(msg)
            }
        }
        obs.subscribeWith(observer)
        followDisposable = observer
        addDisposable(observer)
    }

    /**
     * The password is not sent as typed. It is hashed with SignUtils.md5 after a fixed suffix
     * string is added. A null paidLiveId is sent as 0.
     */
    fun checkPwdLive(paidLiveId: Int?, pwd: String) {
        val map = hashMapOf<String, Any>(
            "paidLiveId" to (paidLiveId ?: 0),
            "password" to SignUtils.md5(pwd + "PASSWORD_SALT_PLACEHOLDER")
        )
        val obs = HttpApiFactory.gpLiveApi.verifyPaidLivePwd(map)
            .observeOn(AndroidSchedulers.mainThread())
        // Both outcomes dispatch key_check_pwd_live with two values: (result, null) on success, or
        // (null, message) on failure. The default Chinese text is used when the server sends no
        // message. There is no field, so overlapping attempts each deliver.
        class PwdCheckCallback : ResultSingleObserver<PwdLiveCheckResult>() {
            override fun onData(data: Optional<PwdLiveCheckResult>) {
                dispatchEvent("key_check_pwd_live", data.orNull(), null)
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                dispatchEvent("key_check_pwd_live", null, msg ?: "密码输入错误，请重新输入")
            }
        }
        val callback = PwdCheckCallback()
        obs.subscribeWith(callback)
        addDisposable(callback)
    }

    /**
     * Only the first entry of the returned list is shown. An empty list or a missing body
     * dispatches null.
     */
    fun requestLiveLink(liveId: Int) {
        liveLinkDisposable?.dispose()
        val obs = HttpApiFactory.gpLiveApi.queryConnection(liveId)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<List<LiveLinkData>>() {
            override fun onData(data: Optional<List<LiveLinkData>>) {
                dispatchEvent("key_show_live_link", data.orNull()?.firstOrNull())
            }
        }
        obs.subscribeWith(observer)
        liveLinkDisposable = observer
        addDisposable(observer)
    }

    fun requestAuthorWishGift(roomId: Int?) {
        authorWishGiftDisposable?.dispose()
        val obs = HttpApiFactory.getNewOrderApi().getAuthorWishInfo(roomId ?: 0)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<AuthorWishGift>() {
            override fun onData(data: Optional<AuthorWishGift>) {
                dispatchEvent("key_show_author_wish_gift_info", data.orNull())
            }
        }
        obs.subscribeWith(observer)
        authorWishGiftDisposable = observer
        addDisposable(observer)
    }

    /**
     * The "daily" ranking is requested. An empty or missing list dispatches nothing, so the view
     * keeps its previous top users.
     */
    fun requestRankTop3(roomId: Int?) {
        rankTop3Disposable?.dispose()
        val obs = HttpApiFactory.gpAnchorApi.getRoomGiftTops((roomId ?: 0).toString(), "daily")
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<List<User>>() {
            override fun onData(data: Optional<List<User>>) {
                val userList = data.orNull() ?: ArrayList()
                if (userList.isNotEmpty()) dispatchEvent("key_show_rank_top3", userList)
            }
        }
        obs.subscribeWith(observer)
        rankTop3Disposable = observer
        addDisposable(observer)
    }

    /**
     * Uses the same endpoint as requestRoomInfo, but with its own disposable and event key. A
     * refresh never cancels the first load, and the result goes to showAnchorInfo instead of
     * showAnchor.
     */
    fun refreshRoomInfo(roomId: String, anchorId: String?) {
        refreshRoomDisposable?.dispose()
        val obs = HttpApiFactory.getRelationApi().getLiveRoomDetail(roomId, anchorId)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<NLiveAnchor>() {
            override fun onData(data: Optional<NLiveAnchor>) {
                data.orNull()?.let { dispatchEvent("key_refresh_room_info", it) }
            }
        }
        obs.subscribeWith(observer)
        refreshRoomDisposable = observer
        addDisposable(observer)
    }

    /**
     * The periodic room refresh: the likes tapped since the last run go up in one batch
     * (room/{id}/like/batch) when there are any, then the room's info is reloaded.
     */
    fun refreshRoom(roomId: String, likeCount: Int) {
        // Zero or negative counts skip the batch call. For example, likeCount = 3 sends one like
        // call with 3 and starts the info reload right away, without waiting for the like call to
        // finish.
        if (likeCount > 0) {
            val observer = object : ResultSingleObserver<Any>() {
                override fun onData(data: Optional<Any>) {
                }
            }
            HttpApiFactory.getRelationApi().likeRoomBatch(roomId, likeCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer)
            addDisposable(observer)
        }
        refreshRoomInfo(roomId, null)
    }

    /**
     * A null token removes every runnable and message posted to uiHandler, including the untracked
     * fans-level hide.
     */
    fun removeAllCallbacks() {
        uiHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Also called from onDestroy.
     */
    fun cancelDelayedFollowDialog() {
        delayAutoFollowRunnable?.let { uiHandler.removeCallbacks(it) }
    }

    /**
     * Works as a debounce: each call restarts a one-second timer. For example, calls at 0 s and
     * 0.6 s lead to a single requestFirstRecharge at about 1.6 s.
     */
    fun scheduleLiveInfoRefresh() {
        liveInfoRefreshRunnable?.let { uiHandler.removeCallbacks(it) }
        liveInfoRefreshRunnable = Runnable {
            requestFirstRecharge()
        }
        uiHandler.postDelayed(liveInfoRefreshRunnable!!, 1000)
    }

    /**
     * The old timer is cancelled before the membership check, so an anchor whose club is not
     * joined (or a null anchor) still clears any pending check. The timer fires once after 30000
     * ms; it does not repeat.
     */
    fun scheduleFansClubTimer(anchor: NLiveAnchor?) {
        cancelFansClubTimer()
        val anchorId = anchor?.user?.userId
        if (anchor?.fansClub?.isJoined != true) return
        fansClubRunnable = Runnable {
            checkFanLevelUp(anchorId)
        }
        uiHandler.postDelayed(fansClubRunnable!!, 30000)
    }

    private fun cancelFansClubTimer() {
        fansClubRunnable?.let { uiHandler.removeCallbacks(it) }
    }

    /**
     * Fires once, 60000 ms after the latest call; an earlier pending run is removed first.
     */
    fun scheduleAutoFollowDialog() {
        cancelDelayedFollowDialog()
        delayAutoFollowRunnable = Runnable { dispatchEvent("key_show_delay_auto_follow_anchor_dialog") }
        uiHandler.postDelayed(delayAutoFollowRunnable!!, 60000)
    }

    /** A relation other than 0 follows the user, 0 unfollows. */
    fun updateRelation(id: String, relation: Int) {
        // The response is ignored and the observer is not tracked.
        HttpApiFactory.getRelationApi().follow(FollowParam(id, relation != 0))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<FollowResponse>() {
                override fun onData(data: Optional<FollowResponse>) {}
            })
    }

    /**
     * Branches that use as? with ?: return make no view call when the value is null or of the
     * wrong type. Branches with a plain cast (Boolean or String) need a non-null value of exactly
     * that type, or the cast throws.
     */
    override fun dispatchEvent(key: String, vararg params: Any?) {
        super.dispatchEvent(key, *params)
        when (key) {
            "key_get_room_info" -> view.showAnchor(params[0] as? NLiveAnchor ?: return)
            "key_refresh_room_info" -> view.showAnchorInfo(params[0] as? NLiveAnchor ?: return)
            "key_follow_anchor" -> view.onFollowResult(params[0] as Boolean)
            "key_show_prize" -> view.showLuckyDraw(params[0] as? LuckyDrawData)
            "key_send_free_gift_success" -> view.showMessage(params[0] as String)
            "key_send_comment_success" -> view.showChatComment(params[0] as? NComment ?: return)
            "key_show_fans_level_up_info" -> view.showWarning(params[0] as String)
            "key_hide_fans_level_up_info" -> view.hideFansLevelUpInfo()
            "key_check_pwd_live" -> view.showPwdCheckResult(params[0] as? PwdLiveCheckResult, params[1] as? String)
            "key_get_live_goods_introduce_product_success" -> view.showGoods(params[0] as? LiveGoodsData)
            "key_show_lrc_lucky_draw" -> view.showLuckyDrawConfig(params[0] as? LuckyDrawConfig)
            "key_check_lrc_user_draw" -> {
                // A missing or non-Boolean parameter counts as false.
                val isLogin = params[0] as? Boolean ?: false
                val hasDrawed = params[1] as? Boolean ?: false
                view.showFollowState(isLogin, hasDrawed)
            }
            "key_show_chest_box" -> view.showChestStatus(params[0] as? MutableList<ChestStatus> ?: ArrayList())
            "key_update_open_chest_status" -> view.showChestList(params[0] as? MutableList<ChestStatus> ?: ArrayList())
            "key_open_chest_success" -> view.showGiftBoxNum(params[0] as? UserGiftBoxNum)
            "key_show_send_gift" -> view.showGiftList(params[0] as? List<LiveGift> ?: ArrayList())
            "key_show_recommend_author" -> view.showRecommendAuthors(params[0] as? LiveRecommendAuthors)
            "key_quick_list_of_live" -> view.showTags(params[0] as? List<String>)
            "key_show_delay_auto_follow_anchor_dialog" -> view.hideProgress()
            "key_show_guide_reward_gift" -> view.dismissDialog()
            "key_update_guide_reward_gift" -> view.showGuideReward(params[0] as? LiveGuideRewardData)
            "key_show_live_link" -> view.showLiveLinkData(params[0] as? LiveLinkData, false)
            "key_show_live_link_author_follow_status" -> view.showLinkStatus(params[0] as Boolean, params[1] as? LiveLinkData)
            "key_get_activity_success" -> view.showBanner3(params[0] as? LiveRoomBannerData)
            "key_show_author_wish_gift_info" -> view.showAuthorWish(params[0] as? AuthorWishGift)
            "key_show_rank_top3" -> view.showTopUsers(params[0] as? List<User> ?: emptyList())
            "key_send_danmu_comment_success" -> view.showColorfulComment(params[0] as? NComment ?: return, params[1] as? LiveDanMuColorConfig)
            "key_show_hb" -> view.showHbTaskStatus(params[0] as? HbTaskData)
            "key_show_first_recharge" -> view.showFirstRecharge(params[0] as? FirstRechargeData, params[1] as? Boolean ?: false)
            "key_download_full_screen_anim" -> view.showBlockedList(params[0] as? MutableList<String> ?: ArrayList())
        }
    }

    // == 消息监听 ==
    private val eventListener = object : LiveMessageListener() {
        // If both the sender's user id and the current user's id are null, the message counts as
        // the user's own.
        override fun onComment(nComment: NComment) {
            super.onComment(nComment)
            // super runs before this check, but after destroy nothing reaches the view.
            if (isDestroyed) return
            val isSelf = nComment.user?.userId == UserHelper.getUser().userId
            // sendComment already hands the local copy to showChatComment on success. So the
            // user's own echo only updates the rank number, and it is added to the comment list
            // only when isExamineSafeModel is on.
            if (isSelf) {
                view.showStatusCode(nComment.user?.liveRankNumV2)
                if (OnlineConfigFlags.isExamineSafeModel()) {
                    nComment.event = "comment"
                    view.showComment(nComment)
                }
            } else {
                nComment.event = "comment"
                view.showComment(nComment)
            }
        }

        override fun onJoinFansClub(data: LiveUserJoinFansClubData?) {
            super.onJoinFansClub(data)
            if (isDestroyed) return
            // Joins by the current user are not announced in the room.
            if (data != null && data.userId != UserHelper.getUser().userId) view.showFansClubJoin(data)
        }

        override fun onOpenChest(gift: ReceivedGift?) {
            super.onOpenChest(gift)
            if (isDestroyed) return
            gift?.let {
                val comment = it.toComment()
                comment.event = "received_gift"
                view.showComment(comment)
            }
        }

        override fun onColorfulBarrage(comment: ColorfulBarrageComment?) {
            super.onColorfulBarrage(comment)
            if (isDestroyed) return
            val isSelf = comment?.user?.userId == UserHelper.getUser().userId
            // This works like onComment for colorful barrage sent by sendDanmuComment. The user's
            // own echo is dropped unless isExamineSafeModel is on.
            if (isSelf && !OnlineConfigFlags.isExamineSafeModel()) return
            comment?.let { view.showColorfulBarrage(it) }
        }

        override fun onGift(gift: SendGift?) {
            super.onGift(gift)
            if (isDestroyed) return
            gift?.let { view.showSendGift(it) }
        }

        override fun onGiftComment(gift: SendGift?) {
            super.onGiftComment(gift)
            if (isDestroyed) return
            gift?.let {
                val comment = it.toComment()
                comment.event = "send_gift"
                view.showComment(comment)
            }
        }

        override fun onNotify(nLiveNotify: NLiveNotify, eventName: String) {
            super.onNotify(nLiveNotify, eventName)
            if (isDestroyed) return
            when (eventName) {
                "forbid", "open", "close" -> {
                    // "close" and "forbid" set the flag, and "open" clears it. For example,
                    // "close" then "open" leaves it false, so leaveLive sends its request again.
                    // Event names not listed here are ignored.
                    liveForbidden = ("close" == eventName || "forbid" == eventName)
                    view.showTitle(eventName)
                }
                "follow", "join", "like", "share" -> {
                    nLiveNotify.event = eventName
                    view.showLiveNotify(nLiveNotify)
                }
            }
        }

        override fun onMegaGift(gift: MegaGift?) {
            super.onMegaGift(gift)
            if (isDestroyed) return
            // A null gift is passed to the view as it is.
            view.showMegaGift(gift)
        }

        override fun onOnlineCount(count: Long) {
            super.onOnlineCount(count)
            if (isDestroyed) return
            view.showCountdown(count)
        }

        override fun onRankTop3(dataList: List<User>?) {
            super.onRankTop3(dataList)
            if (isDestroyed) return
            dataList?.let { view.showOnlineUsers(it) }
        }

        override fun onLiveProduct(productData: LiveGoodsData?) {
            super.onLiveProduct(productData)
            if (isDestroyed) return
            view.showGoods(productData)
        }

        override fun onLiveRoomNotice(noticeData: LiveNoticeData?) {
            super.onLiveRoomNotice(noticeData)
            if (isDestroyed) return
            view.showNotice(noticeData)
        }

        override fun onLiveNotice(noticeData: LiveNoticeData?) {
            super.onLiveNotice(noticeData)
            if (isDestroyed) return
        }

        override fun onWishChange(data: AuthorWishGiftData?) {
            super.onWishChange(data)
            if (isDestroyed) return
            data?.let { view.showAuthorWishData(it) }
        }

        override fun onQueueLeave(operationIds: List<String>) {
            super.onQueueLeave(operationIds)
            if (isDestroyed) return
            view.showTagList(operationIds)
        }

        override fun onQueueLength(size: Long, isMine: Boolean) {
            super.onQueueLength(size, isMine)
            if (isDestroyed) return
            view.updateRoomCount(size, isMine)
        }

        override fun onRankChange(systemData: SystemHintData?) {
            super.onRankChange(systemData)
            if (isDestroyed) return
            systemData?.let {
                val comment = NComment()
                comment.user = it.user
                comment.event = "systemHint"
                comment.systemHintData = it
                view.showComment(comment)
            }
        }

        override fun onMixSessionRecord(mixSessionRecord: MixSessionRecord) {
            super.onMixSessionRecord(mixSessionRecord)
            if (isDestroyed) return
            // The raw ints are matched to the enums by value. If either value has no match, the
            // record is dropped. When both match, the record's user must be non-null.
            val type = MixType.values().firstOrNull { it.value == mixSessionRecord.mixType }
            val status = MixStatus.values().firstOrNull { it.value == mixSessionRecord.status }
            if (type != null && status != null) view.showMixRecordStatus(mixSessionRecord.user!!, status, type)
        }

        override fun onSystemLuckyDraw(systemHint: SystemLuckyDrawData) {
            super.onSystemLuckyDraw(systemHint)
            LogUtil.i("LuckyMoney", "onSystem = $systemHint")
            if (isDestroyed) return
            // The system draw is shown as a chat comment. A null text becomes an empty string, and
            // the highlight and type are copied across.
            val comment = NComment().apply {
                user = systemHint.user
                event = "system"
                content = Content(emptyList(), systemHint.text ?: "", "", systemHint.highlight)
                type = systemHint.type
            }
            view.showComment(comment)
        }

        override fun onMixSessionStatus(status: Int) {
            super.onMixSessionStatus(status)
            if (isDestroyed) return
            // Status values that match no SessionStatus are ignored.
            SessionStatus.values().firstOrNull { it.value == status }?.let { view.showSessionStatus(it) }
        }

        override fun onLotteryAmountBest(data: LiveHbAmountBestData?) {
            super.onLotteryAmountBest(data)
            if (isDestroyed) return
            view.showHbAmountBest(data)
        }

        override fun onLiveLink(hintData: LiveLinkData?) {
            super.onLiveLink(hintData)
            if (isDestroyed) return
            // A link that is in progress first goes through the follow-status check, and the view
            // then gets it through showLinkStatus. Any other hint, null included, goes straight to
            // showLiveLinkData.
            if (hintData?.isLinking() == true) requestLinkFollowStatus(hintData) else view.showLiveLinkData(hintData)
        }

        override fun onFansLevelProgress(data: FansLevelProgress?) {
            super.onFansLevelProgress(data)
            if (isDestroyed) return
            view.showFansLevel(data)
        }

        override fun onLotteryPrize(prize: MqttLotteryPrizeData?) {
            super.onLotteryPrize(prize)
            LogUtil.i("LuckyMoney", "mqtt onLuckDraw = $prize")
            if (isDestroyed) return
            // Only a prize addressed to the current user is shown. Other users' prizes stop here.
            if (prize?.userId != UserHelper.getUser().userId) return
            view.showLuckyDrawResult(prize?.prize)
        }

        override fun onLiveLotteryTask(task: MqttLiveLotteryTask?) {
            super.onLiveLotteryTask(task)
            if (isDestroyed) return
            view.showLotteryTask(task)
        }

        override fun onCreateLottery(hbTaskData: HbTaskData?) {
            super.onCreateLottery(hbTaskData)
            if (isDestroyed) return
            hbTaskData?.let { view.showHbTask2(it) }
        }
    }

    private val winnerListListener = object : WinnerListListener() {
        override fun onWinnerList() {
            super.onWinnerList()
            if (isDestroyed) return
            view.hideAllPanels()
        }
    }

    private fun requestMixSession(roomId: Int) {
        mixSessionDisposable?.dispose()
        // retry(3) allows up to four attempts. Only a PResult that reports success reaches the
        // view; an unsuccessful result or a final error shows nothing.
        val obs = PushApiProvider.getPushApi().getMixSession(roomId).retry(3L).observeOn(AndroidSchedulers.mainThread())
        mixSessionDisposable = object : SimpleObserver<PResult<MixSessionResult>>() {
            override fun onRequestFailed(errorCode: Int, errorDesc: String?) {
                super.onRequestFailed(errorCode, errorDesc)
            }
            override fun onData(result: PResult<MixSessionResult>) {
                if (result.isSuccess) view.showMixResult(roomId.toString(), result.data)
            }
        }
        obs.subscribeWith(mixSessionDisposable as SimpleObserver<PResult<MixSessionResult>>)
        addDisposable(mixSessionDisposable!!)
    }

    fun checkMixMic(roomId: String, liveAnchor: NLiveAnchor) {
        // Only runs while the anchor is live and allows mic mixing. A roomId that is not an
        // integer is skipped silently.
        if (liveAnchor.isLiving() && liveAnchor.mixMicPermission) {
            roomId.toIntOrNull()?.let { requestMixSession(it) }
        }
    }

    /**
     * Stops the room subscriptions and removes the auto-follow timer. removeAllCallbacks clears
     * the other uiHandler posts.
     */
    override fun onDestroy(component: LifecycleOwner?) {
        super.onDestroy(component)
        unsubscribeRoomStream()
        unsubscribeAnchor()
        cancelDelayedFollowDialog()
    }

    fun enterRoom(roomId: String, anchorId: String?) {
        joinLive(roomId)
        subscribeRoomStream(roomId)
    }

    /**
     * Like enterRoom, but it also loads the room info between joining and subscribing.
     */
    fun enterRoomFull(roomId: String, anchorId: String?) {
        joinLive(roomId)
        requestRoomInfo(roomId, anchorId)
        subscribeRoomStream(roomId)
    }

    fun joinMix(roomId: Int, mixType: MixType) {
        joinMixDisposable?.dispose()
        // The previous join is disposed even when throttled, so a pending join never delivers
        // after a blocked attempt.
        if (operationThrottled) {
            view.showMixInvite(500, "操作太频繁, 请稍等几秒后再试", roomId.toString(), mixType)
        } else {
            val camLargeSize: IntArray = CameraPushManager.smallSize
            val camSize: IntArray = CameraPushManager.defaultSize
            // CameraPushManager.smallSize is sent as the first width and height pair, and
            // defaultSize as the second; index 0 is width and index 1 is height.
            val obs = PushApiProvider.getPushApi().joinMixSession(roomId, mixType.value, camLargeSize[0], camLargeSize[1], camSize[0], camSize[1]).observeOn(AndroidSchedulers.mainThread())
            val observer = object : SimpleObserver<PResult<JoinMixSession>>() {
                override fun onRequestFailed(errorCode: Int, errorDesc: String?) {
                    super.onRequestFailed(errorCode, errorDesc)
                }
                // A non-success PResult passes the server code and message to showMixInvite, the
                // same view call the local throttle message uses.
                override fun onData(result: PResult<JoinMixSession>) {
                    if (result.isSuccess) view.showJoinMixSession(result.data, roomId.toString(), mixType)
                    else view.showMixInvite(result.code, result.message, roomId.toString(), mixType)
                }
            }
            obs.subscribeWith(observer)
            joinMixDisposable = observer
        }
        joinMixDisposable?.let { addDisposable(it) }
    }

    /**
     * The field is overwritten without disposing the earlier join, so each join request runs to
     * completion.
     */
    fun joinLive(id: String) {
        val obs = HttpApiFactory.getRelationApi().joinRoom(id).observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<Any>() {
            override fun onData(data: Optional<Any>) {
                LogUtil.i("joinLive", "onHandleSuccess")
            }
        }
        obs.subscribeWith(observer)
        joinLiveDisposable = observer
        addDisposable(observer)
    }

    fun leaveLive(id: String) {
        // While the room is closed or forbidden, as set in onNotify, no leave request is sent.
        if (liveForbidden) return
        HttpApiFactory.getRelationApi().leaveRoom(id).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onData(data: Optional<Any>) {
                    LogUtil.i("leaveLive", "onHandleSuccess")
                }
            })
    }

    /**
     * A local NComment is built from the current user and the request content before sending. On
     * success, this local copy is dispatched, not the server response. A newer send disposes the
     * pending one, so the older comment's success or error never reaches the view.
     */
    fun sendComment(id: String, body: LiveCommentParam) {
        val comment = NComment()
        comment.userId = UserHelper.getUser().userId
        comment.user = UserHelper.getUser()
        comment.content = Content(body.content.images.toList(), body.content.text, body.content.voice, null)
        commentDisposable?.dispose()
        val obs = HttpApiFactory.getRelationApi().postLiveComment(id, body).observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<NComment>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                if (!isDestroyed) view.showError(msg ?: "")
            }
            override fun onData(data: Optional<NComment>) {
                if (!isDestroyed) dispatchEvent("key_send_comment_success", comment)
            }
        }
        obs.subscribeWith(observer)
        commentDisposable = observer
        addDisposable(observer)
    }

    /**
     * Same flow as sendComment, but with the text and background colors copied into the local
     * copy. colorData goes along to the view with it.
     */
    fun sendDanmuComment(body: LiveCommentParam, colorData: LiveDanMuColorConfig) {
        val comment = NComment()
        comment.userId = UserHelper.getUser().userId
        comment.user = UserHelper.getUser()
        comment.content = Content(body.content.images.toList(), body.content.text, body.content.voice, null,
            body.content.textColor, body.content.bgColor, body.content.bgColorAlpha)
        danmuDisposable?.dispose()
        val obs = HttpApiFactory.gpLiveApi.createLiveComment(body).observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<NComment>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                if (!isDestroyed) view.showError(msg ?: "")
            }
            override fun onData(data: Optional<NComment>) {
                if (!isDestroyed) dispatchEvent("key_send_danmu_comment_success", comment, colorData)
            }
        }
        obs.subscribeWith(observer)
        danmuDisposable = observer
        addDisposable(observer)
    }

    fun onRoomChanged(roomId: String?) { }
    fun onRoomReset(seats: Int?) { }
    fun onMixReset(seats: Int?, init: Boolean = false) { }
    fun onMixSessionChanged(seats: Int?) { }

    /**
     * Sets the throttle, stops the heartbeat and cancels any pending join before leaving. The
     * leave call has a 5-second timeout, and success, error and timeout all clear the throttle.
     * view.onRoomClosed runs at once, without waiting for the leave result.
     */
    fun beginMixSession(roomId: Int) {
        operationThrottled = true
        cancelMixPolling()
        joinMixDisposable?.dispose()
        PushApiProvider.getPushApi().leaveMixSession(roomId).timeout(5L, TimeUnit.SECONDS).subscribe(
            Consumer { operationThrottled = false },
            Consumer { operationThrottled = false }
        )
        view.onRoomClosed()
    }

    fun cancelMixPolling() {
        pollingDisposable?.dispose()
    }

    // 每 5 秒向推流服务发送一次心跳
    fun startMixPolling(roomId: Int) {
        // Any earlier heartbeat stream is disposed first, so only one runs. The first beat comes 5
        // seconds after the start, on the io scheduler. Each heartbeat call ignores its result and
        // its errors.
        pollingDisposable?.dispose()
        pollingDisposable = io.reactivex.internal.operators.flowable.FlowableInterval(5L, 5L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io()).subscribe(Consumer<Long> {
            PushApiProvider.getPushApi().heartBeat(roomId).subscribe(Consumer { }, Consumer { })
        })
        pollingDisposable?.let { addDisposable(it) }
    }
}
