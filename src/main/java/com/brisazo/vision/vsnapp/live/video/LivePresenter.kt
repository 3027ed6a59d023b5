/*
 * Runs a live room screen by joining the room, loading anchor info, fetching comment history in
 * mode 1, and opening a live message connection whose events go straight to the view. API results
 * are observed on the main thread and reach the view either through LiveData fields or through
 * direct view calls. A comment with a local voice path is first handed to VoicePlayer, and the
 * player's callbacks then post the stored commentParam. onCreate registers the observers and
 * creates the player, and onDestroy leaves the room, closes the connection and cancels the held
 * subscriptions.
 */
package com.brisazo.vision.vsnapp.live.video

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.nortevio.connection.LiveConnection
import com.nortevio.connection.LiveConnector
import com.nortevio.listener.LiveMessageListener
import com.brisazo.data.Result
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.follow.FollowRoom
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveComment
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.video.LiveCommentParam
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.live.video.protrait.LivePortraitView
import com.brisazo.vision.vsnapp.me.edit.VoicePlayCallback
import com.brisazo.vision.vsnapp.me.edit.VoicePlayer
import com.belromex.appframework.BaseActivity
import com.belromex.logutil.LogUtil
import com.belromex.mvpframework.presenter.ActivityPresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Only mode 1 changes behaviour: it makes load also fetch comment history, and any other value
 * skips that fetch.
 */
class LivePresenter(viewIn: LiveView, private var mode: Int = 0) : ActivityPresenter<LiveView>(viewIn), VoicePlayCallback {
    companion object

    private val tag = "LiveActivityLog"
    /**
     * Set by load and sendComment, then read later by the voice callbacks and by onDestroy's
     * leaveLive.
     */
    private var currentId: String = ""
    private var followSubscription: Subscription? = null
    /**
     * Both LiveData fields are filled from the same getLiveAnchor call, but observeData routes
     * them to different view methods.
     */
    private val anchorData = MutableLiveData<NLiveAnchor>()
    private val liveAnchorData = MutableLiveData<NLiveAnchor>()
    private val commentData = MutableLiveData<List<NComment>>()
    /**
     * Built once from the constructor view and reused by every connection that bindNotify opens.
     */
    private val notifyListener: LiveMessageListener = LiveNotifyListener(viewIn)
    private var voicePlayer: VoicePlayer? = null
    private var notifyHandle: LiveConnection? = null
    private var commentSubscription: Subscription? = null
    private var joinSubscription: Subscription? = null
    /**
     * Holds the last param given to sendComment, so the asynchronous voice callbacks know which
     * comment to post.
     */
    private var commentParam: LiveCommentParam? = null
    /**
     * Replaces the local voice path with the returned url before posting, so "/sdcard/a.amr" is
     * sent as the url that VoicePlayer reports.
     */
    override fun onLoadSuccess(url: String, duration: Int, size: Int) {
        commentParam?.content?.voice = url
        LogUtil.info(tag, "onLoadSuccess")
        commentParam?.let { postComment(currentId, it) }
    }

    /**
     * On failure the voice field is set to "" and the comment is still posted.
     */
    override fun onLoadFailed() {
        LogUtil.info(tag, "onLoadFailed")
        commentParam?.content?.voice = ""
        commentParam?.let { postComment(currentId, it) }
    }

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        observeData()
        voicePlayer = VoicePlayer()
        voicePlayer?.run {
            setCallback(this@LivePresenter)
            init(VisionApplication.instance)
        }
    }

    fun observeData() {
        // The view must be a LifecycleOwner, and the comments observer also casts it to
        // LivePortraitView; null values are ignored by all three observers.
        commentData.observe(view as LifecycleOwner, Observer { list ->
            list?.let { (view as LivePortraitView).showComments(it) }
        })
        anchorData.observe(view as LifecycleOwner, Observer { anchor ->
            anchor?.let { view.showAnchor(it) }
        })
        liveAnchorData.observe(view as LifecycleOwner, Observer { anchor ->
            anchor?.let { view.showLiveAnchor(it) }
        })
    }

    /**
     * 加载直播间数据
     */
    fun load(id: String) {
        // Stored first so that later callbacks and onDestroy refer to this room.
        currentId = id
        if (mode == 1) {
            subscribeComments(id)
        }
        joinLive(id)
        loadAnchor(id)
        // bindNotify closes any earlier connection before it opens one for this id.
        bindNotify(currentId)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Uses currentId, so it leaves whichever room was last loaded or last commented on.
        leaveLive(currentId)
        voicePlayer?.release()
        notifyHandle?.close()
        anchorData.removeObservers(owner)
        liveAnchorData.removeObservers(owner)
        joinSubscription?.unsubscribe()
        commentSubscription?.unsubscribe()
        followSubscription?.unsubscribe()
        unbindNotify()
    }

    /**
     * 处理本地语音文件，完成后发送评论
     */
    fun playVoice(path: String) {
        voicePlayer?.play(path, VisionApplication.instance)
    }


    //加载直播间信息
    fun loadAnchor(id: String) {
        ApiClient.ApiServiceProvider.api().getLiveAnchor(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : com.brisazo.vision.vsnapp.ApiSubscriber<NLiveAnchor>() {
                    override fun onSuccess(data: NLiveAnchor?) {
                        data?.apply { anchorData.value = this }
                    }
                })
    }

    fun loadLiveAnchor(id: String) {
        ApiClient.ApiServiceProvider.api().getLiveAnchor(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : com.brisazo.vision.vsnapp.ApiSubscriber<NLiveAnchor>() {
                    override fun onSuccess(data: NLiveAnchor?) {
                        data?.apply { liveAnchorData.value = this }
                    }
                })
    }


    //发送评论
    fun sendComment(id: String, liveCommentParam: LiveCommentParam) {
        currentId = id
        LogUtil.info(tag, "liveCommentParam=$liveCommentParam")
        commentParam = liveCommentParam
        val voiceUrl = liveCommentParam.content.voice
        if (!voiceUrl.isNullOrBlank() && !(voiceUrl?.startsWith("http") ?: false)) {
            playVoice(voiceUrl)
        } else {
            postComment(id, liveCommentParam)
        }
    }

    private fun postComment(id: String, param: LiveCommentParam) {
        ApiClient.ApiServiceProvider.api().postComment(id, param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : com.brisazo.vision.vsnapp.ApiSubscriber<NComment>() {
                    // Reports the message to the view and, when the view is a BaseActivity, hides
                    // its loading indicator.
                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        view.showError(msg ?: "")
                        if (view is BaseActivity) {
                            (view as BaseActivity).hideLoading()
                        }
                    }

                    override fun onSuccess(data: NComment?) {
                        // Wraps the returned comment in a Result with code 0, so onCommentSent
                        // gets the same shape as other results.
                        val result = Result<NComment>()

                        result.code = 0
                        result.data = data
                        view.onCommentSent(result)
                    }
                })
    }

    //点赞
    fun addLike(id: String, count: Int) {
        ApiClient.ApiServiceProvider.api().addLikes(id, count)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(LikeLiveSubscriber())
    }

    //进入直播间
    fun joinLive(id: String) {
        // Kept so onDestroy can cancel the join request if it is still running.
        joinSubscription = ApiClient.ApiServiceProvider.api().joinLive(id)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(JoinLiveSubscriber())
    }

    //离开直播间
    fun leaveLive(id: String) {
        // The subscription is not stored, so the request started in onDestroy is not cancelled by
        // this presenter.
        ApiClient.ApiServiceProvider.api().leaveLive(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LeaveLiveSubscriber())
    }

    //用于获取历史评论信息
    fun subscribeComments(id: String) {
        // Clears earlier subscriptions before starting the new fetch, then registers the new one
        // through addSubscription.
        clearSubscriptions()
        commentSubscription = ApiClient.ApiServiceProvider.api().fetchComments(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : com.brisazo.vision.vsnapp.ApiSubscriber<NLiveComment>() {
                    override fun onSuccess(data: NLiveComment?) {
                        // A null response sets a null value, which the observer in observeData
                        // ignores.
                        commentData.value = data?.list
                    }
                })

        addSubscription(commentSubscription)
    }

    //关注
    fun follow(id: String, follow: Boolean) {
        // On success the view is given the requested follow flag, not a value read from the
        // response.
        followSubscription = ApiClient.ApiServiceProvider.api().follow(id, FollowRoom(id, follow))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : com.brisazo.vision.vsnapp.ApiSubscriber<FollowResponse>() {
                    override fun onSuccess(data: FollowResponse?) {
                        (view as LivePortraitView).setFollow(follow)
                    }
                })
    }

    private fun bindNotify(id: String) {
        unbindNotify()
        // Keeps the returned handle so unbindNotify and onDestroy can close it.
        notifyHandle = LiveConnector.connect(id, notifyListener)
    }

    private fun unbindNotify() {
        notifyHandle?.close()
    }

    //关闭直播间
    fun closeLive(id: String) {
        // No observeOn is applied here, and the result is ignored.
        ApiClient.ApiServiceProvider.api().closeLive(id).subscribe(object : com.brisazo.vision.vsnapp.ApiSubscriber<Any>() {
            override fun onSuccess(data: Any?) {}
        })
    }

    private class LiveNotifyListener(private val view: LiveView) : LiveMessageListener() {
        override fun onCountUpdate(count: Long) {
            updateCount(count)
        }

        override fun onNotify(notify: NLiveNotify, event: String) {
            super.onNotify(notify, event)
            // The four user events get the event name copied onto the notify before it reaches
            // handleNotify, the room-state events go to showEvent, and any other name is dropped.
            if (event == "join" || event == "follow" || event == "share" || event == "like") {
                notify.event = event
                view.handleNotify(notify)
            } else if (event == "open" || event == "close" || event == "forbid") {
                view.showEvent(event)
            }
        }

        /**
         * Runs the base class handling before the view is updated with the same count.
         */
        private fun updateCount(count: Long) {
            super.onCountUpdate(count)
            view.updateCount(count)
        }

        override fun onComment(comment: NComment?) {
            super.onComment(comment)
            view.addComment(comment!!)
        }
    }

    private class LeaveLiveSubscriber : ApiSubscriber<Any>() {
        override fun onSuccess(data: Any?) {
            LogUtil.info("leaveLive", "onHandleSuccess")
        }
    }

    /**
     * Inner, unlike the other two subscribers, so it can log with the presenter's tag.
     */
    private inner class LikeLiveSubscriber : ApiSubscriber<Any>() {
        override fun onSuccess(data: Any?) {
            LogUtil.info(tag, "addLiveMultiLike success")
        }
    }

    private class JoinLiveSubscriber : ApiSubscriber<Any>() {
        override fun onSuccess(data: Any?) {
            LogUtil.info("joinLive", "onHandleSuccess")
        }
    }
}
