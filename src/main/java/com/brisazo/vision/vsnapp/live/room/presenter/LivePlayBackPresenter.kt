/*
 * Loads live-room data over the relation API and delivers each result through postEvent, whose
 * override maps event keys to LiveRoomInfoView calls. Each request observes on the Android main
 * thread and is registered with addDisposable. toggleFollow also keeps its own disposable, so a
 * new follow request cancels one that is still pending.
 */
package com.brisazo.vision.vsnapp.live.room.presenter

import com.google.common.base.Optional
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.follow.FollowRoom
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.RankInfo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.live.room.view.LiveRoomInfoView
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class LivePlayBackPresenter(view: LiveRoomInfoView) : LazyFragmentPresenter<LiveRoomInfoView>(view) {
    private var disposable: Disposable? = null

    /**
     * 关注/取关 某个作者
     */
    fun toggleFollow(id: String, isFollowing: Boolean) {
        // Disposing the previous follow call means a quick second toggle cannot deliver a stale
        // result after the newer one.
        disposable?.also {
            it.dispose()
        }
        val single = HttpApiFactory
                .relationApi
                .followRoom(id, FollowRoom(id, isFollowing))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<FollowResponse>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                if (!msg.isNullOrEmpty()) {
                    AppToast.showToast(msg)
                }
            }

            override fun onData(value: Optional<FollowResponse>) {
                // The view is told the requested isFollowing value, not a value read from the
                // response. The global FollowAuthorEvent is posted only when the response carries
                // a followId.
                postEvent("key_follow_anchor", isFollowing)
                val response = value.orNull()
                response?.followId?.also {
                    EventBus.getDefault().post(FollowAuthorEvent(isFollowing, it))
                }

            }
        }
        single.subscribeWith(observer)
        // The observer itself is the Disposable, and it is kept both here and in the presenter's
        // set.
        disposable = observer.also {
            addDisposable(it)
        }
    }

    /**
     * 调取直播间活动接口
     */
    fun loadLiveActivity(activityId: Int) {
        LogUtil.log("LuckyMoney", "调取直播间活动接口")
        addDisposable(HttpApiFactory
                .relationApi
                .getLiveRoomBanner(activityId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LiveRoomBannerData>() {
                    override fun onData(value: Optional<LiveRoomBannerData>) {
                        // A null banner is still forwarded, so showBanner3 may receive null.
                        val result = value.orNull()
                        postEvent("key_get_activity_success", result)
                    }
                }))
    }

    fun loadRoomInfo(roomId: String, liveID: String?) {
        addDisposable(HttpApiFactory
                .relationApi
                .getLiveRoomDetail(roomId, liveID ?: "")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<NLiveAnchor>() {
                    override fun onData(value: Optional<NLiveAnchor>) {
                        // An empty result posts nothing, so showAnchor is not called.
                        value.orNull()?.let {
                            postEvent("key_get_room_info", it)
                        }
                    }
                }))
    }


    override fun postEvent(key: String, vararg params: Any?) {
        super.postEvent(key, *params)
        // Each branch reads params[0]. The follow key requires a Boolean and throws otherwise.
        // Room info is ignored unless it is an NLiveAnchor, and banner and rank data arrive as
        // null on a type mismatch.
        when (key) {
            "key_get_room_info" -> (params[0] as? NLiveAnchor)?.let { view.showAnchor(it) }
            "key_get_activity_success" ->
                view.showBanner3(params[0] as? LiveRoomBannerData)

            "key_follow_anchor" -> view.onFollowResult(params[0] as Boolean)

            "key_show_rank_info" -> {
                view.showRankInfo(params[0] as? RankInfo)
            }

        }
    }

    fun loadRankInfo(id: Int, type: Int) {}

}
