/*
 * Presenter for a video detail page: it requests video info, comments, related videos, albums,
 * banners, lock state and unlock helpers through HttpApiFactory.relationApi on RxJava, and writes
 * each result into a LiveData field that onCreate binds to a VideoCommentView method. onCreate
 * must run before any load, since it creates the nullable LiveData fields and attaches all
 * observers. loadState doubles as the comment page number: 0 means nothing loaded, startVideoLoad
 * sets 1 and loadNextPage counts up. Lock, unlock-user and help-failure results go through
 * postEvent with a string key and come back in dispatchEvent. Pending requests are kept in fields
 * or passed to addDisposable and are cancelled in onFragmentStop.
 */
package com.brisazo.vision.vsnapp.common.comment.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.LockedData
import com.brisazo.data.Result
import com.brisazo.data.UnlockUserData
import com.brisazo.data.VisionStock
import com.brisazo.data.album.VideoAlbumList
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.album.widght.SortDirection
import com.brisazo.vision.vsnapp.common.comment.VideoPager
import com.brisazo.vision.vsnapp.common.comment.video.VideoCommentView
import com.brisazo.vision.vsnapp.common.comment.widght.WidgetTypeName
import com.brisazo.vision.vsnapp.common.feed2.FeedModel
import com.brisazo.vision.vsnapp.eventbus.VideoIdEvent
import com.brisazo.vision.vsnapp.playback.PlayTaskManager
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.combine.Combine2
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.CommentActionListener
import com.brisazo.vision.vsnapp.utils.CommentPoster
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus

class VideoDetailPresenter(view: VideoCommentView) : LazyFragmentPresenter<VideoCommentView>(view),
        CommentActionListener {

    /**
     * Created in onCreate; until then it is null, and the safe-call write in loadCommentsAndDetail
     * is skipped.
     */
    private var detailLiveData: MutableLiveData<ShortVideoData>? = null

    /**
     * Created and observed in onCreate; any read before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var relatedLiveData: MutableLiveData<ShortVideoData>

    /**
     * Created in onCreate and filled by loadVideoDetail when the video request succeeds; its
     * observer force-unwraps each value before calling showVideoPlay.
     */
    private var currentVideoLiveData: MutableLiveData<ShortVideo>? = null

    fun getCurrentVideoLiveData() = currentVideoLiveData

    //页面刷新的加载的状态
    private var loadState = 0

    /**
     * Holds the zipped request from loadCommentsAndDetail, which is also passed to addDisposable
     * so that clearDisposables reaches it.
     */
    private var videoDetailRequest: Disposable? = null

    /**
     * Pages are built by splitPages from the related-video data in loadCommentsAndDetail and read
     * back through getCurrentPageVideos, getCurrentPageIndex and getVideoPages.
     */
    val commentModel = VideoPager()

    /**
     * Sent with every comment request and checked by toggleVideoLike to pick the like endpoint.
     */
    private var contentType: String = "video"

    val liveBanners = MutableLiveData<List<NLiveBanner>>()

    /**
     * Number of comments per page; the page number sent with it is loadState.
     */
    private val pageSize: Int = 20

    var baseCommentLiveData = MutableLiveData<BaseNewComment>()
        private set

    var commentListLiveData = MutableLiveData<List<NewComment>>()
        private set

    var replyListLiveData = MutableLiveData<List<NewComment>>()
        private set

    private var postedCommentLiveData = MutableLiveData<NewComment>()

    /**
     * Event key: checkLockState posts it with the video, and dispatchEvent answers it with
     * showVideoCover.
     */
    private val lockKey = "live_data_is_lock"

    /**
     * Event key: reportVideo posts it on failure, and dispatchEvent answers it with
     * showHelpFailed.
     */
    private val failedHelpKey = "live_data_faild_to_help"

    /**
     * Stays -1 until setAlbumId; it is the id that loadCommentList and sendComment send.
     */
    private var albumId = -1L

    /**
     * Stays -1 until setVideoId; sendComment uses it as the parent when there is no reply target.
     */
    private var videoId = -1L

    /**
     * Quote subscription: updateStocks sets the stock list, onVisible resubscribes and onInvisible
     * closes the socket.
     */
    private val stockManager = QuoteSubscriber()

    var albumListLiveData = MutableLiveData<VideoAlbumList>()
        private set

    var videoListLiveData = MutableLiveData<List<ShortVideo>>()
        private set

    var videoDataLiveData = MutableLiveData<ShortVideoData>()
        private set

    /**
     * Created in onCreate and filled by loadVideo; its observer passes each value to
     * showVideoInfo.
     */
    private var videoUpdateLiveData: MutableLiveData<ShortVideo>? = null

    var commentDetailLiveData = MutableLiveData<NewComment>()
        private set

    /**
     * Each request holder below is cancelled and set back to null by its dispose helper, both
     * before a new request of the same kind and in onFragmentStop.
     */
    private var detailRequest: Disposable? = null

    private var commentsRequest: Disposable? = null

    private var unlockRequest: Disposable? = null

    private var albumRequest: ResultSingleObserver<VideoAlbumList>? = null

    private var pageRequest: ResultSingleObserver<ShortVideoData>? = null

    private var lockRequest: ResultSingleObserver<LockedData>? = null

    /**
     * Filled by loadLabels with a string list, which its observer passes to showImageList.
     */
    private var unlockUsersLiveData = MutableLiveData<ArrayList<String>>()

    /**
     * Event key: loadVideoDetail posts it with the UnlockUserData, and dispatchEvent answers it
     * with showUnlockState.
     */
    private val unlockUsersKey = "live_data_unlock_users"
    /**
     * 评论
     */
    private val commentPoster = CommentPoster()

    /**
     * Requests handed to addDisposable are dropped through clearDisposables; those held in their
     * own fields are disposed one by one, so a stopped page gets no late callbacks from them.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        clearDisposables()
        disposeUnlockRequest()
        disposePageRequest()
        disposeDetailRequest()
        disposeAlbumRequest()
        disposeLockRequest()
    }

    private fun disposePageRequest() {
        pageRequest?.dispose()
        pageRequest = null
    }

    private fun disposeLockRequest() {
        lockRequest?.dispose()
        lockRequest = null
    }

    private fun disposeDetailRequest() {
        detailRequest?.dispose()
        detailRequest = null
    }

    private fun disposeAlbumRequest() {
        albumRequest?.dispose()
        albumRequest = null
    }

    private fun disposeUnlockRequest() {
        unlockRequest?.dispose()
        unlockRequest = null
    }

    /**
     * The view is cast to LifecycleOwner for several observers, so a view that is not one throws
     * ClassCastException here.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val video = MutableLiveData<ShortVideo>()
        currentVideoLiveData = video
        video.observe(owner, Observer<ShortVideo> {
            // Values set on this LiveData are expected to be non-null, since the observer unwraps
            // them with !!.
            view.showVideoPlay(it!!)
        })
        baseCommentLiveData.observe(view as LifecycleOwner, Observer<BaseNewComment> {
            view.showBaseComment(it!!)
        })

        replyListLiveData.observe(view as LifecycleOwner, Observer<List<NewComment>> {
            view.showCommentList(it ?: ArrayList())
        })

        postedCommentLiveData.observe(view as LifecycleOwner, Observer {
            // A null value is filtered out, so only a real posted comment calls
            // updateCommentState.
            if (it != null) view.updateCommentState(it, true)
        })

        commentListLiveData.observe(view as LifecycleOwner, Observer<List<NewComment>> {
            if (it != null) view.showMoreComments(it)
        })

        detailLiveData = MutableLiveData()
        detailLiveData?.observe(owner, Observer<ShortVideoData> {
            view.showVideoHeader(it)
        })

        relatedLiveData = MutableLiveData()
        relatedLiveData.observe(owner, Observer<ShortVideoData> {
            view.showVideoDetail(it)
        })

        albumListLiveData.observe(owner, Observer { view.showAlbumList(it) })

        // This observer also unwraps with !!, so a null list set on videoListLiveData throws.
        videoListLiveData.observe(owner, Observer { view.showVideoList(it!!) })

        videoDataLiveData.observe(owner, Observer {
            view.showVideoData(it)
        })

        videoUpdateLiveData = MutableLiveData()

        videoUpdateLiveData?.observe(owner, Observer {
            view.showVideoInfo(it)
        })

        commentDetailLiveData.observe(owner, Observer { view.showCommentReply(it) })

        liveBanners.observe(owner, Observer {
            if (it != null) {
                view.showLiveBanners(it)
            }
        })

        unlockUsersLiveData.observe(owner, Observer {
            view.showImageList(it)
        })
        PlayTaskManager.loadPlayData()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        commentPoster.release()
    }

    override fun onVisible() {
        super.onVisible()
        // Live quotes run while the page is shown and stop again in onInvisible.
        startStockUpdates()
    }

    /**
     * The video is fetched on io, and doOnSuccess on main publishes it or shows an error. The
     * chain then moves back to io to zip banners with unlock users, and returns to main. A failed
     * result still reaches zipUnlockData, with null data, so the banners still load. The observer
     * is stored in unlockRequest, and the next call cancels it.
     */
    private fun loadVideoDetail(videoId: Long?) {
        disposeUnlockRequest()
        val request = fetchVideo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    if (it.isSuccess) {
                        currentVideoLiveData?.value = it.data
                    } else {
                        view.showError()
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap<Combine2<List<NLiveBanner>, UnlockUserData>> { t ->
                    zipUnlockData(t.data)
                }
                .observeOn(AndroidSchedulers.mainThread())
        // Any error in the fetch or in either zipped source ends here as showError plus a logged
        // message.
        val observer = object : WrapSingleObserver<Combine2<List<NLiveBanner>, UnlockUserData>>() {
            override fun onFailure(code: Int, msg: String?) {
                view.showError()
                LogUtil.logErrorToFile(msg, true)
            }

            // Banners go to liveBanners, whose observer ignores null. Unlock users go through
            // postEvent to dispatchEvent, where showUnlockState receives them.
            override fun onValue(value: Optional<Combine2<List<NLiveBanner>, UnlockUserData>>) {
                val it = value.orNull()
                liveBanners.value = it?.t1
                postEvent(unlockUsersKey, it?.t2)
            }
        }
        request.subscribeWith(observer)
        this.unlockRequest = observer

    }

    /**
     * Sends a JSON body of the form {"flag": true} to likeTape. The response is ignored, and the
     * call is not kept for disposal.
     */
    private fun updateVideoFlag(flag: Boolean, videoId: Long) {

        val body = JsonObject()
        body.addProperty("flag", flag)

        HttpApiFactory.relationApi
                .likeTape(videoId, body.toString().toRequestBody("application/json".toMediaType()))
                .subscribe(object : ResultSingleObserver<Any>() {
                    override fun onData(value: Optional<Any>) {

                    }
                })
    }

    /**
     * Like endpoint for contentType "video", with parameters built by ReqParamsBuilder; the
     * response is ignored.
     */
    private fun likeVideo(flag: Boolean, videoId: Long) {
        val params = ReqParamsBuilder.likeVideo(flag)
        HttpApiFactory.relationApi
                .likeVideo(videoId, params)
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultSingleObserver<Any>() {
                    override fun onData(value: Optional<Any>) {

                    }
                })
    }

    /**
     * Returns at once when albumId is null or blank or videoId is null. The Long id is narrowed
     * with toInt, so an id above Int.MAX_VALUE wraps; for example, 2147483648 becomes -2147483648.
     */
    fun loadVideoList(albumId: String?, videoId: Long?, dir: String? = "up") {
        if (albumId.isNullOrBlank() || videoId == null) {
            return
        }
        disposePageRequest()
        val obs = HttpApiFactory.relationApi
                .getAlbumDetailVideoV2List(albumId, videoId = videoId.toInt(), direction = dir)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<ShortVideoData>() {

            override fun onData(value: Optional<ShortVideoData>) {
                val it = value.orNull()
                view.hideLoading()
                // When dir equals SortDirection.upValue, only the list goes to videoListLiveData;
                // for any other direction, the whole ShortVideoData goes to videoDataLiveData.
                if (dir == SortDirection.upValue) {
                    videoListLiveData.value = it?.list
                } else {
                    videoDataLiveData.value = it
                }
            }
        }
        obs.subscribeWith(observer)
        this.pageRequest = observer


    }

    /**
     * Single.zip waits for both sources. If either fails, the combined Single fails, and no
     * partial banner or unlock result is delivered.
     */
    private fun zipUnlockData(video: ShortVideo?): Single<Combine2<List<NLiveBanner>, UnlockUserData>> {
        return Single.zip(HttpApiFactory.relationApi
                .getBanners(WidgetTypeName.video),
                fetchUnlockUsers(video), BiFunction<Result<MutableList<NLiveBanner>>, Result<UnlockUserData>,
                        Combine2<List<NLiveBanner>, UnlockUserData>> { t1, t2 ->
                    Combine2(t1.data, t2.data)
                })
    }

    /**
     * Only a non-null video whose needUnlock() is true triggers the helper-list request. Any other
     * case returns an immediate Result holding an empty UnlockUserData, so the zip still has a
     * second source.
     */
    private fun fetchUnlockUsers(video: ShortVideo?): Single<Result<UnlockUserData>> {
        if (video != null && video.needUnlock()) {
            return HttpApiFactory.relationApi.getFissionHelpList(video.id.toString(), "video")
        }
        val result = Result<UnlockUserData>()
        result.data = UnlockUserData()
        return Single.just(result)
    }

    /**
     * Returns silently when helpKey or the video id is null. On success, a VideoIdEvent with the
     * id is posted on EventBus. On failure, the server message is toasted when present, and
     * failedHelpKey is posted.
     */
    fun reportVideo(videoData: ShortVideo, helpKey: String?) {
        if (helpKey == null) {
            return
        }
        val id = videoData.id ?: return
        HttpApiFactory.relationApi
                .helpFission(id.toString(), "video", helpKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {

                    override fun onFailure(code: Int, msg: String?) {
                        if (msg != null) {
                            AppToast.showToast(msg)
                        }
                        // dispatchEvent only checks that this argument is not null, so the false
                        // value still leads to showHelpFailed.
                        postEvent(failedHelpKey, false)
                    }

                    override fun onData(value: Optional<Any>) {
                        EventBus.getDefault().post(VideoIdEvent(id))
                    }
                })
    }

    /**
     * Cancels the previous lock check before starting a new one. On failure, the video is posted
     * unchanged, so the cover is still refreshed.
     */
    fun checkLockState(video: ShortVideo) {
        disposeLockRequest()
        val obs = HttpApiFactory.relationApi
                .getFissionLockStatus(video.id.toString(), "video")
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<LockedData>() {

            override fun onFailure(code: Int, msg: String?) {
                postEvent(lockKey, video)
            }

            override fun onData(value: Optional<LockedData>) {
                val lockedData = value.orNull()
                // When the response carries no data, the video is treated as locked; either way it
                // is marked as checked.
                video.isLocked = lockedData?.isLocked ?: true
                video.isLockChecked = true
                postEvent(lockKey, video)
            }
        }
        obs.subscribeWith(observer)
        lockRequest = observer
    }

    /**
     * Runs only while loadState is 0, so repeated calls are ignored until resetAndLoad sets it
     * back to 0. Setting loadState to 1 makes the first comment request ask for page 1.
     */
    fun startVideoLoad(isRefresh: Boolean, video: ShortVideo) {
        if (loadState == 0) {
            if (isRefresh) {
                view.showLoading()
            }
            loadState = 1
            loadCommentsAndDetail(video)
        }
    }

    /**
     * Shares fetchVideo with loadVideoDetail but only updates videoUpdateLiveData; the call is not
     * kept for disposal.
     */
    fun loadVideo(videoId: Long?) {
        fetchVideo(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<ShortVideo>() {

                    override fun onData(value: Optional<ShortVideo>) {
                        val it = value.orNull()
                        videoUpdateLiveData?.value = it
                    }
                })
    }

    /**
     * Each key reads only the first data element; as? turns a value of the wrong type into null
     * instead of throwing.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == lockKey) {
            // Any exception from this branch, including an empty data array or an error inside
            // showVideoCover, is swallowed.
            try {
                view.showVideoCover(data[0] as? ShortVideo)
            } catch (e: Exception) {
            }
        } else if (key == unlockUsersKey) {
            view.showUnlockState(data[0] as? UnlockUserData)
        } else if (key == failedHelpKey) {
            if (data.isEmpty() || data[0] == null) {
                return
            }
            view.showHelpFailed()
        }
    }

    /**
     * Ignored until a first load has set loadState. For example, after startVideoLoad, loadState
     * is 1, so the first call raises it to 2 and requests page 2.
     */
    fun loadNextPage() {
        if (loadState == 0) {
            return
        }
        loadState++
        view.showLoadingMore()
        loadCommentList()
    }

    fun refreshVideoDetail(videoId: Long?) {
        loadVideoDetail(videoId)
    }

    /**
     * A null videoId is sent as 0. The previous album request is cancelled first, so only the
     * latest result reaches albumListLiveData.
     */
    fun loadAlbumList(videoId: Long?) {
        disposeAlbumRequest()
        val obs = HttpApiFactory.relationApi
                .getVideoAlbums(videoId ?: 0L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<VideoAlbumList>() {

            override fun onData(value: Optional<VideoAlbumList>) {
                val it = value.orNull()
                albumListLiveData.value = it
            }
        }
        obs.subscribeWith(observer)
        this.albumRequest = observer
    }


    /**
     * The resulting string list is written to unlockUsersLiveData, so it appears through
     * showImageList. The request is registered with addDisposable.
     */
    fun loadLabels() {
        val request = HttpApiFactory.relationApi
                .getQuickCommentInit()
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<ArrayList<String>>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
            }

            override fun onData(value: Optional<ArrayList<String>>) {
                unlockUsersLiveData.value = value.orNull()
            }
        }
        request.subscribeWith(observer)
        addDisposable(observer)
    }

    fun updateStocks(list: List<VisionStock>?) {
        // A null list is sent as an empty list.
        stockManager.subscribeVisionStocks(list ?: emptyList())
    }

    /**
     * Forces a fresh first page even after paging has started, because startVideoLoad only
     * proceeds at loadState 0.
     */
    fun resetAndLoad(isRefresh: Boolean, video: ShortVideo) {
        this.loadState = 0
        startVideoLoad(isRefresh, video)

    }

    override fun onInvisible() {
        super.onInvisible()
        stockManager.unsubscribeSocket()
    }

    fun setAlbumId(albumId: Long) {
        this.albumId = albumId
    }

    fun setVideoId(videoId: Long) {
        this.videoId = videoId
    }

    fun startStockUpdates() {
        stockManager.resubscribe()
    }

    /**
     * 正在回复的评论 id；发送一次后清空，之后的发送回到视频本身
     */
    var replyCommentId: Int? = null

    /**
     * replyCommentId is read once and cleared. For example, with replyCommentId 57 the comment
     * goes under 57 and the next send goes under videoId; null, 0 or a negative id all fall back
     * to videoId.
     */
    fun sendComment(commentText: String, commentImgUrl: String, localFiles: HashMap<String, String>?, targetType: String) {
        // The listener is set on every send so onCommentSuccess and onCommentError come back to this
        // presenter.
        commentPoster.setListener(this)
        // A reply goes under the answered comment; a new draft carries id -1 and stays on the video.
        val parentId = replyCommentId?.takeIf { it > 0 }?.toLong() ?: videoId
        replyCommentId = null
        commentPoster.post(
                null,
                albumId,
                parentId,
                commentText,
                commentImgUrl,
                localFiles, targetType
        )
    }

    /**
     * When the safe-mode flag is off, the comment reaches the view through postedCommentLiveData
     * and updateCommentState, followed by a toast. When it is on, only the safe-mode string
     * resource is shown.
     */
    override fun onCommentSuccess(newComment: NewComment?) {
        view.hideLoading()
        if (!OnlineConfigFlags.isExamineSafeModel()) {
            postedCommentLiveData.value = newComment
            view.showToast("回复成功")
        } else {
            view.showToastRes(R.string.send_success_for_safe_mode)
        }
    }

    /**
     * Sends the comment's current isLiked value as the flag; the response is ignored.
     */
    fun likeComment(comment: NewComment) {
        val json = JsonObject()
        json.addProperty("flag", comment.isLiked)
        HttpApiFactory.relationApi
                .likeComment(comment.id, json.toString().toRequestBody("application/json".toMediaType()))
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultSingleObserver<Any>() {
                    override fun onData(value: Optional<Any>) {

                    }
                })
    }

    override fun onCommentError(msg: String) {
        view.hideLoading()
        view.showToast(msg)
    }

    /**
     * contentType "video" uses the likeVideo endpoint, and any other value uses updateVideoFlag.
     */
    fun toggleVideoLike(flag: Boolean, videoId: Long) {
        if (contentType == "video") {
            likeVideo(flag, videoId)
        } else {
            updateVideoFlag(flag, videoId)
        }
    }

    fun getContentType(): String {
        return contentType
    }

    /**
     * Returns whatever commentModel.nextPage() gives for the pages that splitPages built.
     */
    fun getCurrentPageVideos(): List<ShortVideo>? {
        return commentModel.nextPage()
    }

    fun getCurrentPageIndex(): Int {
        return commentModel.getPageIndex()
    }

    fun getVideoPages(): ArrayList<List<ShortVideo>?> {
        return commentModel.pages
    }

    /**
     * A null id is requested as 0. No scheduler is set here, so each caller chooses its own.
     */
    private fun fetchVideo(videoId: Long?): Single<Result<ShortVideo>> {
        return HttpApiFactory
                .relationApi
                .getVideoInfo(videoId ?: 0L)
    }

    /**
     * The result goes to commentDetailLiveData and so to showCommentReply; the call is not kept
     * for disposal.
     */
    fun loadCommentDetail(commentId: Int) {
        HttpApiFactory.relationApi
                .getCommentDetail(commentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<NewComment>() {
                    override fun onData(value: Optional<NewComment>) {
                        commentDetailLiveData.value = value.orNull()
                    }

                })
    }

    fun loadCommentList() {
        // A new page request cancels the comment request still pending, not the label request
        // that the page starts beside it.
        commentsRequest?.dispose()
        // Pages by loadState with pageSize items and sends albumId as the id. The returned list
        // replaces replyListLiveData, so showCommentList gets the new page; a failure calls
        // onLoadMoreFailed.
        HttpApiFactory.relationApi
                .getNewComment(contentType, albumId, pageSize, loadState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<BaseNewComment>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        view.onLoadMoreFailed()
                    }

                    override fun onData(value: Optional<BaseNewComment>) {
                        val comment = value.orNull()
                        replyListLiveData.value = comment?.list as MutableList<NewComment>
                    }
                }).also {
                    commentsRequest = it
                    addDisposable(it)
                }
    }

    /**
     * Clears earlier disposables first, so a new load cancels pending comment, label and detail
     * requests. Three requests are zipped: the comment page for loadState, the good comments, and
     * up to 26 related videos, with orientation taken from the video. The combiner returns a list
     * only when all three succeed. Otherwise the list is empty, and the view shows an error.
     */
    fun loadCommentsAndDetail(video: ShortVideo) {
        clearDisposables()
        val portrait = !VideoProgressHelper.isLandscape(video)
        // video.id is unwrapped with !!, so a video without an id throws before any request
        // starts.
        videoDetailRequest = Single.zip(HttpApiFactory.relationApi
                .getNewComment(contentType, video.id!!, pageSize, loadState),
                HttpApiFactory.relationApi.getGoodComment(contentType, video.id!!),
                HttpApiFactory.relationApi
                        .getDynamicV2Videos(video.id.toString(), limit = 26, isVertical = portrait)
                        .map(FeedModel.traceIdInjector),
                Function3<Result<BaseNewComment>, Result<List<NewComment>>, Result<ShortVideoData>, ArrayList<Any>> { t1, t2, t3 ->
                    val objects = ArrayList<Any>()

                    if (t1.isSuccess && t2.isSuccess && t3.isSuccess) {
                        objects.add(t1.data!!)
                        objects.add(t2.data!!)
                        objects.add(t3.data!!)
                    }

                    objects
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WrapSingleObserver<ArrayList<Any>>() {
                    override fun onFailure(code: Int, msg: String?) {
                        view.showError()
                    }

                    override fun onValue(value: Optional<ArrayList<Any>>) {
                        val result = value.orNull()
                        if (result != null) {

                            // List order is fixed by the combiner: index 0 is the comment page, 1
                            // the good comments and 2 the related videos.
                            if (result.size > 0) {
                                // Pages are split before detailLiveData is set, so the header
                                // observer can already read them through getVideoPages.
                                commentModel.splitPages(result[2] as ShortVideoData)
                                commentListLiveData.value = result[1] as MutableList<NewComment>
                                baseCommentLiveData.value = result[0] as BaseNewComment
                                detailLiveData?.value = result[2] as ShortVideoData
                            } else {

                                view.showError()
                            }
                        }
                    }
                }).also { addDisposable(it) }
    }

}
