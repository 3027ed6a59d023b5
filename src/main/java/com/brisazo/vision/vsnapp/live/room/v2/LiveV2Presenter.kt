/*
 * Drives one live room screen: enterRoom joins the room through the relation API, loads anchor
 * details and subscribes to the room's message topic. Network replies are observed on the main
 * thread and go through postEvent, which maps each event key to one LiveV2View call. Chat, gift
 * and notify messages from the topic listener call the view directly. Anchor, banner and follow
 * requests each keep a disposable field, so a new call cancels the previous one still running.
 * likeRoomBatch calls are batched by scheduleRefresh and sent after ten quiet seconds, and
 * stopping the fragment drops the topic subscription and any pending batch.
 */
package com.brisazo.vision.vsnapp.live.room.v2

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.FansLevelProgress
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.follow.FollowRoom
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.live.SendGift
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.live.room.converter.toCommentV2
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.mqtt2.TopicSubscriber
import com.brisazo.vision.vsnapp.support.mqtt2.TopicSubscription
import com.brisazo.vision.vsnapp.support.mqtt.listener.LiveMessageListener
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class LiveV2Presenter(view: LiveV2View) : LazyFragmentPresenter<LiveV2View>(view) {

    private var anchorDisposable: Disposable? = null
    private var bannerDisposable: Disposable? = null
    private var joinDisposable: Disposable? = null
    private var followDisposable: Disposable? = null
    private var chatConnection: TopicSubscription? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by enterRoom and read by the batch runnable, so a batch goes to the room entered last.
     */
    private var currentRoomId: String = ""
    /**
     * Counts scheduleRefresh calls not yet sent; only a sent batch resets it, so the count
     * survives onFragmentStop.
     */
    private var refreshCount = 0
    /**
     * A close or forbid notify sets it and open clears it; while it is true, leaveLive sends
     * nothing.
     */
    private var isLeaving = false  //记录主播离开状态

    /**
     * Sends the accumulated count for currentRoomId and zeroes it; only scheduleRefresh posts it.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            sendPing(currentRoomId, refreshCount)
            refreshCount = 0
        }
    }

    /**
     * Each handler returns early once the presenter is destroyed, so late topic messages never
     * reach the view.
     */
    private val chatListener = object : LiveMessageListener() {
        override fun onComment(comment: NComment) {
            super.onComment(comment)
            if (isDestroyed) return
            // Comments from the logged-in user are not shown; a comment with no user yields null
            // and is shown unless the current user's id is null too.
            if (comment.user?.userId != UserHelper.user.userId) {
                comment.event = "comment"
                view.showComment(comment)
            }
        }

        override fun onGift(gift: SendGift?) {
            super.onGift(gift)
            if (isDestroyed) return
            gift?.let { view.showGift(it) }
        }

        override fun onGiftComment(gift: SendGift?) {
            super.onGiftComment(gift)
            if (isDestroyed) return
            gift?.let {
                // Gift messages here become comments tagged send_gift, apart from onGift, which
                // shows the gift itself.
                val comment = it.toCommentV2()
                comment.event = "send_gift"
                view.showComment(comment)
            }
        }

        override fun onNotify(notify: NLiveNotify, event: String) {
            super.onNotify(notify, event)
            if (isDestroyed) return
            when (event) {
                "open", "close", "forbid" -> {
                    // Events other than open, close and forbid are ignored and leave the flag
                    // unchanged.
                    isLeaving = event == "close" || event == "forbid"
                    view.showLiveEvent(event)
                }
            }
        }

        override fun onFansLevelProgress(progress: FansLevelProgress?) {
            super.onFansLevelProgress(progress)
            if (isDestroyed) return
        }
    }

    fun enterRoom(roomId: String) {
        currentRoomId = roomId
        joinLive(roomId)
        loadAnchorInfo(roomId)
        connectChat(roomId)
    }

    /**
     * Each call adds one and restarts a 10 s timer, so three calls 2 s apart give one request with
     * count 3, sent 10 s after the last call.
     */
    fun scheduleRefresh() {
        refreshCount++
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, 10_000)
    }

    /**
     * Same request and same disposable as loadAnchorInfo, so either cancels the other in flight;
     * the result goes to refreshAnchorInfo instead of showRoomInfo, and an empty reply is dropped.
     */
    fun refreshRoomInfo(roomId: String) {
        anchorDisposable?.dispose()
        anchorDisposable = ApiManager.relationApi
                .getLiveRoomDetail(roomId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<NLiveAnchor>() {
                    override fun onData(value: Optional<NLiveAnchor>) {
                        val anchor = value.orNull() ?: return
                        postEvent("key_refresh_room_info", anchor)
                    }
                })
        addDisposable(anchorDisposable)
    }

    fun loadActivityBanner(actType: Int) {
        LogUtil.info("LuckyMoney", "调取直播间元旦活动接口")
        bannerDisposable?.dispose()
        bannerDisposable = ApiManager.relationApi
                .getLiveRoomBanner(actType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LiveRoomBannerData>() {
                    override fun onData(value: Optional<LiveRoomBannerData>) {
                        val banner = value.orNull()
                        // Posted even when the reply is empty, so the view receives null.
                        postEvent("key_show_activity", banner)
                    }
                })
        addDisposable(bannerDisposable)
    }

    /**
     * On success the view gets the requested isFollow, not a value read from the response.
     */
    fun followAnchor(id: String, isFollow: Boolean) {
        followDisposable?.dispose()
        followDisposable = ApiManager.relationApi
                .followRoom(id, FollowRoom(id, isFollow))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<FollowResponse>() {
                    override fun onData(value: Optional<FollowResponse>) {
                        postEvent("key_follow_anchor", isFollow)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        // A null or empty failure message shows no toast.
                        if (!message.isNullOrEmpty()) {
                            AppToast.showToast(message)
                        }
                    }
                })
        addDisposable(followDisposable)
    }

    /**
     * The request is not registered with addDisposable and has no field to cancel it.
     */
    fun leaveLive(id: String) {
        if (isLeaving) return
        ApiManager.relationApi
                .leaveRoom(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LeaveLiveObserver())
    }

    private fun sendPing(roomId: String, count: Int) {
        ApiManager.relationApi
                .likeRoomBatch(roomId, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SilentObserver())
    }

    private fun loadAnchorInfo(roomId: String) {
        anchorDisposable?.dispose()
        anchorDisposable = ApiManager.relationApi
                .getLiveRoomDetail(roomId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<NLiveAnchor>() {
                    override fun onData(value: Optional<NLiveAnchor>) {
                        val anchor = value.orNull() ?: return
                        postEvent("key_show_room_info", anchor)
                    }
                })
        addDisposable(anchorDisposable)
    }

    private fun joinLive(roomId: String) {
        // Unlike the other requests, a pending join is not disposed before a new one starts.
        joinDisposable = ApiManager.relationApi
                .joinRoom(roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(JoinLiveObserver())
        addDisposable(joinDisposable)
    }

    private fun connectChat(roomId: String) {
        // Unsubscribes the old topic before subscribing to the new room.
        disconnectChat()
        chatConnection = TopicSubscriber.subscribeLiveRoom(roomId, chatListener)
    }

    private fun disconnectChat() {
        chatConnection?.unsubscribe()
    }

    /**
     * Calls the base class first, then maps each key to one view call; params[0] is the single
     * value posted with the key, and unknown keys reach only the base class.
     */
    override fun postEvent(key: String, vararg params: Any?) {
        super.postEvent(key, *params)
        when (key) {
            "key_show_room_info" -> {
                (params[0] as? NLiveAnchor)?.let { view.showRoomInfo(it) }
            }
            "key_refresh_room_info" -> {
                (params[0] as? NLiveAnchor)?.let { view.refreshAnchorInfo(it) }
            }
            "key_show_activity" -> {
                view.showActivityBanner(params[0] as? LiveRoomBannerData)
            }
            "key_follow_anchor" -> {
                // Only the first argument is passed, so showDialog and isByClick take their
                // default of true.
                view.onFollowResult(params[0] as Boolean)
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disconnectChat()
        // Clears every pending callback, so an unsent batch is dropped while refreshCount keeps
        // its value for the next batch.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Ignores the reply; used for batch requests.
     */
    class SilentObserver : ResultSingleObserver<Any?>() {
        override fun onData(value: Optional<Any?>) {
        }
    }

    /**
     * Logs success only; no view update follows.
     */
    class LeaveLiveObserver : ResultSingleObserver<Any?>() {
        override fun onData(value: Optional<Any?>) {
            LogUtil.info("leaveLive", "onHandleSuccess")
        }
    }

    class JoinLiveObserver : ResultSingleObserver<Any?>() {

        override fun onData(value: Optional<Any?>) {
            LogUtil.info("joinLive", "onHandleSuccess")
        }
    }
}
