/*
 * Base presenter for mixed feed lists: it loads pages through a subclass, renders them through
 * LiveData, and keeps live quotes subscribed for the stocks that the items mention. publishVideos
 * is the entry point for a loaded page. It sets the LiveData, whose observer calls showVideoData,
 * then gathers stocks into subscribedStock and passes them to QuoteSubscriber. Follow,
 * related-author and lock-check actions post keyed events, and dispatchEvent maps each key to a
 * view call. onCreate must run before publishVideos, and onFragmentStop tears down requests, quote
 * subscriptions, the lock call and the stock map.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.IVideoItem
import com.brisazo.data.LockedData
import com.brisazo.data.VisionStock
import com.brisazo.data.main.AuthorList
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.Article
import com.brisazo.data.video.InfoFlowAd
import com.brisazo.data.video.InfoFlowHotTopics
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.callback.ShortVideoBaseView
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.feed2.FeedModel
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil

abstract class BaseVideoPresenter<V : ShortVideoBaseView, M : FeedModel>(view: V, private val model: M)
    : LazyFragmentPresenter<V>(view) {

    companion object {
        private val logTag = "BaseVideoPresenter"
        private const val KEY_FOLLOW_AUTHOR = "live_data_follow_author"
        private const val KEY_RELATE_AUTHOR = "live_data_relate_author"
        private const val KEY_LOCK = "live_data_is_lock"
    }

    private var pageSize: Int = 10

    /**
     * Holds the stocks from every page published since the last start page, keyed by market code.
     * A stock named by several items is subscribed only once, and the object seen last for a code
     * replaces earlier ones.
     */
    private val subscribedStock = ArrayMap<String, VisionStock>()

    /**
     * Only one lock-status request is kept; checkLocked disposes the previous request before it
     * starts the next.
     */
    private var lockCallback: ResultSingleObserver<LockedData>? = null

    private val handler = Handler(Looper.getMainLooper())

    private fun disposeLockCall() {
        lockCallback?.dispose()
        lockCallback = null
    }

    private val subscriptionHelper = QuoteSubscriber()

    private lateinit var videosData: MutableLiveData<VideoData<IVideoItem>>

    private fun collectStocks(videoData: VideoData<IVideoItem>?, startPage: Int) {
        // A null or empty page returns before the clear, so the previous subscriptions stay in
        // place even when startPage is 1.
        if (videoData == null || videoData.list.isNullOrEmpty()) {
            return
        }
        // Page 1 replaces the set and later pages add to it. For example, page 1 with codes A and
        // B, then page 2 with B and C, subscribes A, B and C.
        if (startPage == 1) {
            subscribedStock.clear()
        }
        videoData.list.forEach { visionDisplay ->
            if (visionDisplay is ShortVideo) {
                visionDisplay.stocks?.forEach { s ->
                    if (s != null) {
                        subscribedStock[s.getMarketCode()] = s
                    }
                }
            }

            if (visionDisplay is NewComment) {
                visionDisplay.stock?.let {
                    subscribedStock[it.getMarketCode()] = it
                }
            }

            if (visionDisplay is Article) {
                visionDisplay.getStockList()?.forEach { s ->
                    if (s != null) {
                        subscribedStock[s.getMarketCode()] = s
                    }

                }
            }

            if (visionDisplay is InfoFlowHotTopics) {
                visionDisplay.list?.forEach {
                    it.relatedStock?.forEach { s ->
                        subscribedStock[s.getMarketCode()] = s
                    }
                }
            }
        }
        // The whole accumulated set is passed each time, not only the stocks from this page.
        updateStockSubscription(subscribedStock.values)
    }

    protected fun clearSubscriptions() {
        subscriptionHelper.unsubscribeSocket()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        reloadData(true)
    }

    override fun onInvisible() {
        super.onInvisible()
        clearSubscriptions()
    }

    override fun onVisible() {
        super.onVisible()
        subscriptionHelper.resubscribe()
    }

    fun dislikeAd(ad: InfoFlowAd<*>) {
        TopicDataParser.dislikeInfoFlowAd(ad)
    }


    fun likeVideo(video: ShortVideo) {
        val params = ReqParamsBuilder.likeVideo(video.isDigged ?: true)
        HttpApiFactory.instance.relationApi.likeVideo(video.id ?: 0L, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(LikeVideoObserver())
    }

    class LikeVideoObserver : ResultSingleObserver<Any>() {
        override fun onData(data: Optional<Any>) {
        }
    }

    fun blockComment(comment: NewComment) {
        TopicDataParser.unlikeComment(comment)
    }

    fun followAuthor(author: RoomAuthor, position: Int? = null) {
        // The request asks for the opposite of the current follow state, and a null userId is sent
        // as an empty string. The view is told through KEY_FOLLOW_AUTHOR from the lambda passed to
        // followUser.
        SocialActions.followUser(author.userId ?: "", !author.isFollowed, {
            postEvent(KEY_FOLLOW_AUTHOR, author, position)
        })
    }

    open fun getPageSize(): Int {
        return pageSize
    }

    protected fun getModel(): M {
        return model
    }


    fun checkLocked(video: ShortVideo, extraValue: String?, extraValue2: String?) {
        disposeLockCall()
        lockCallback = HttpApiFactory.instance.relationApi.getFissionLockStatus(video.id.toString(),
                type = "video")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LockedData>() {
                    // On failure the video is posted with its lock fields unchanged, so
                    // showVideoShare is still reached.
                    override fun onFailure(code: Int, msg: String?) {
                        postEvent(KEY_LOCK, video, extraValue, extraValue2)
                    }

                    override fun onData(data: Optional<LockedData>) {
                        // A missing body is treated as locked.
                        val isLocked = data.orNull()?.isLocked ?: true
                        video.isLocked = isLocked
                        video.isLockChecked = true
                        postEvent(KEY_LOCK, video, extraValue, extraValue2)
                    }
                })
    }

    fun loadRelatedAuthors(refLabelId: String?, position: Int) {
        // Without a label id there is nothing to query, and no event is posted.
        if (refLabelId == null) {
            return
        }
        HttpApiFactory.instance.relationApi.getRelateRecommendAuthors(authorUid = refLabelId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ArrayList<RoomAuthor>>() {
                    override fun onData(data: Optional<ArrayList<RoomAuthor>>) {
                        // An empty or missing author list posts nothing, so showAuthors is not
                        // called.
                        data.orNull()?.takeIf { it.isNotEmpty() }?.let {
                            postEvent(KEY_RELATE_AUTHOR, AuthorList(list = it, rawTitle = "为您推荐"), position)
                        }
                    }
                })
    }

    /**
     * 加载分页数据
     * @param reload true 时显示加载状态
     */
    open fun reloadData(reload: Boolean = false) {
        if (reload) {
            view.showLoading()
        }
        view.setRefreshEnabled(true)
        // model.lastTime is cleared so that page 1 is requested without the value left by earlier
        // pages.
        model.lastTime = null
        loadData(1)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        videosData = MutableLiveData()
        videosData.observe(owner, Observer {
            view.showVideoData(it)
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        videosData.removeObservers(owner)
    }

    /**
     * setValue must run on the main thread, as LiveData requires. The view is given the page
     * before its stocks are collected and subscribed.
     */
    protected fun publishVideos(videoData: VideoData<IVideoItem>?, startPage: Int) {
        videosData.value = videoData
        collectStocks(videoData, startPage)
    }

    fun updateStockSubscription(stocks: Collection<VisionStock>) {
        subscriptionHelper.subscribeVisionStocks(stocks)
    }

    override fun onFragmentStop(owner: LifecycleOwner) {
        super.onFragmentStop(owner)
        // Stopping disposes requests, the quote socket and the pending lock call, and empties
        // subscribedStock so the next start page begins fresh.
        clearDisposables()
        clearSubscriptions()
        disposeLockCall()
        subscribedStock.clear()
    }

    /**
     * 加载指定页的数据
     * @param page 请求的页码
     */
    abstract fun loadData(page: Int, fresh: Boolean = false)

    override fun dispatchEvent(key: String, vararg params: Any?) {
        super.dispatchEvent(key, *params)
        when (key) {
            KEY_FOLLOW_AUTHOR -> {
                // params are (author, position) as posted by followAuthor; the as? casts give null
                // for a wrong type.
                view.showRoomAuthor(params[0] as? RoomAuthor, params[1] as? Int)
            }
            KEY_RELATE_AUTHOR -> {
                view.showAuthors(params[0] as? AuthorList, params[1] as? Int)
            }
            KEY_LOCK -> {
                // The view call is wrapped so that an exception while opening the share view is
                // logged instead of escaping event dispatch.
                try {
                    view.showVideoShare(params[0] as? ShortVideo, params[1] as? String, params[2] as? String)
                } catch (e: Exception) {
                    LogUtil.logError(logTag, e.message, e)
                }
            }
        }
    }
}
