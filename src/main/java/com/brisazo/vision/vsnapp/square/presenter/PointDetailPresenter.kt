package com.brisazo.vision.vsnapp.square.presenter

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.Result
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.square.PointComment
import com.brisazo.data.user.NewComment
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.convertToVisionStock
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.brisazo.vision.vsnapp.support.upload.OssUploader
import com.brisazo.vision.vsnapp.utils.CommentActionListener
import com.brisazo.vision.vsnapp.utils.CommentPoster
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PointDetailPresenter(view: SquareDetailView) : LazyFragmentPresenter<SquareDetailView>(view), CommentActionListener {
    var pointType = "topic"
    var pointId: String = ""
    private var sendCommentDisposable: Disposable? = null
    private var followDisposable: Disposable? = null
    private var randomCommentDisposable: Disposable? = null
    private var randomCommentError: Boolean = false
    private var subscribeDisposable: Disposable? = null
    private var detailDisposable: Disposable? = null
    private var moreCommentsDisposable: Disposable? = null
    private var bannerDisposable: Disposable? = null

    private val stockMap = mutableMapOf<String, Stock>()
    private var commentPage: Int = 1

    private fun collectStocks(list: List<NewComment?>?) {
        list?.forEach {
            it?.stock?.let { stock ->
                val code = stock.getMarketCode().toLowerCase()
                if (!code.isNullOrBlank()) {
                    stockMap[code] = stock.convertToFdStock()
                }
            }
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        loadPointDetail()
        loadRandomComments()
    }

    /**
     * Quotes pause while hidden and resume in onVisible.
     */
    override fun onInvisible() {
        super.onInvisible()
        stockSubscriber.unsubscribeSocket()
    }

    override fun onVisible() {
        super.onVisible()
        stockSubscriber.resubscribe()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onStockEvent(stockEvent: StockEvent) {
        // Intentionally empty.
    }

    fun likeComment(comment: NewComment) {
        JsonObject().apply {
            // The flag sent is the comment's current isLiked value, not its negation.
            addProperty("flag", comment.isLiked)
        }.let {
            ApiManager.relationApi.likeComment(
                comment.id,
                RequestBody.create("application/json".toMediaTypeOrNull(), it.toString())
            )
        }.subscribeOn(Schedulers.io())
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onData(data: Optional<Any>) {
                }
            })
    }

    fun unlikeComment(comment: NewComment) {
        JsonObject().apply {
            addProperty("flag", comment.isLiked)
        }.let {
            ApiManager.relationApi.likeViewPoint(
                comment.id,
                RequestBody.create("application/json".toMediaTypeOrNull(), it.toString())
            )
        }.subscribeOn(Schedulers.io())
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onData(data: Optional<Any>) {
                }
            })
    }

    fun followCommentUser(comment: NewComment) {
        followDisposable?.dispose()
        // Toggles the current state: a missing user or flag counts as not followed, so the request
        // follows.
        val follow = !(comment.user?.isFollowed ?: false)
        // A missing user id is sent as an empty string.
        SocialActions.followUser(comment.user?.userId ?: "", follow, {
            postEvent("subscribe_success", comment, follow)
        })
    }

    fun loadRandomComments() {
        randomCommentDisposable?.dispose()
        randomCommentDisposable = ApiManager.relationApi.getQuickCommentInit()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<ArrayList<String>>() {
                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    randomCommentError = true
                }

                override fun onData(data: Optional<ArrayList<String>>) {
                    val comments = data.orNull()
                    // Any successful response clears the error flag, even if the list is empty and
                    // no event is posted.
                    randomCommentError = false
                    // Null or empty tag lists post nothing, so the view keeps its previous tags.
                    comments?.takeIf { it.isNotEmpty() }?.let {
                        postEvent("random_comment_data", it)
                    }
                }
            })
    }

    fun loadBanners(id: String?) {
        val banners = ApiManager.relationApi.getPointBanners(id)
        // The combiner is assigned but never applied to the banner stream below.
        val combiner = BannerAdCombiner
        bannerDisposable?.dispose()
        bannerDisposable = banners
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WrapSingleObserver<Result<MutableList<NLiveBanner>>>() {
                    override fun onValue(value: Optional<Result<MutableList<NLiveBanner>>>) {
                        // An empty Optional ends handling without touching the view; a failed
                        // Result is dropped silently.
                        val result = value.orNull() ?: return
                        if (result.isSuccess) {
                            postEvent("show_banner_data", result.data)
                        }
                    }
                })
                .apply { addDisposable(this) }
    }

    fun loadPointDetail() {
        detailDisposable?.dispose()
        // Quotes are dropped before reloading and subscribed again in onData from the rebuilt
        // stockMap.
        stockSubscriber.unsubscribeSocket()
        // Merges the point, its chosen comments and the first comment page into one result
        Single.zip<Result<NewComment>, Result<List<NewComment>>, Result<PointComment>, Result<List<Any?>>>(
                ApiManager.relationApi.getPointDetail(pointId),
                ApiManager.relationApi.getChosenCommentList(pointId),
                ApiManager.relationApi.getPointCommentList(pointId, 1),
                Function3 { r1, r2, r3 ->
                    val result = Result<List<Any?>>()
                    // A failed chosen-comment result sets the code first; a failing first comment
                    // page below overwrites it.
                    r2.takeIf { !it.isSuccess }?.apply {
                        result.code = code
                        result.message = message
                    }
                    r3.takeIf { !it.isSuccess }?.apply {
                        result.code = code
                        result.message = message
                    }
                    // The point detail's error is applied last, so its code and message win over
                    // the comment list errors; only a successful detail feeds its stock into
                    // stockMap.
                    r1.takeIf { !it.isSuccess }?.apply {
                        result.code = code
                        result.message = message
                        // A failed detail clears previously collected stocks so stale codes are
                        // not resubscribed.
                        stockMap.clear()
                    } ?: apply {
                        collectStocks(listOf(r1.data))
                    }
                    // Data is always a three-element list in the fixed order detail, chosen
                    // comments, first page, even when a part failed; onData reads it by index.
                    result.data = listOf(r1.data, r2.data, r3.data)
                    result
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        object : ResultSingleObserver<List<Any?>>() {

                            override fun onFailure(code: Int, msg: String?) {
                                // These codes mean the point no longer exists
                                when (code) {
                                    // Both codes lead to the point_not_exit event instead of the
                                    // generic error view.
                                    7018,
                                    10802 -> {
                                        dispatchIfCreated("point_not_exit")
                                    }
                                    else -> showError()
                                }
                            }

                            override fun onData(data: Optional<List<Any?>>) {
                                val list = data.orNull()
                                // The zipped call already fetched page 1, so the next load-more
                                // request starts at page 2.
                                commentPage = 2
                                postEvent(
                                        "show_comment_data",
                                        list?.get(0),
                                        list?.get(1),
                                        (list?.get(2) as? PointComment)?.list
                                )
                                // The first element is the point itself; its userId is what the
                                // banner request is keyed on.
                                val topic = list?.get(0) as? NewComment
                                loadBanners(topic?.userId)
                                showContent()
                                // Subscribes only to stocks gathered from the point detail;
                                // comment page stocks are not collected here.
                                stockSubscriber.subscribeVisionStocks(stockMap.values.map { it.convertToVisionStock() })
                            }
                        }
                )
                .apply {
                    detailDisposable = this
                }

    }

    override fun onCommentSuccess(comment: NewComment?) {
        postEvent("send_comment_success", comment)
        showContent()
    }

    fun loadMoreComments(id: String) {
        // Disposing the previous request keeps two pages from being fetched at once and advancing
        // commentPage twice.
        moreCommentsDisposable?.dispose()
        moreCommentsDisposable = ApiManager.relationApi.getPointCommentList(
                pointId,
                commentPage
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<PointComment>() {
                    override fun onFailure(code: Int, msg: String?) {
                        dispatchIfCreated("show_comment_more_error")
                    }

                    override fun onData(data: Optional<PointComment>) {
                        val comment = data.orNull()
                        // The page only advances on success, so a failed load-more retries the
                        // same page.
                        commentPage++
                        postEvent("show_comment_more_data", comment?.list)
                    }
                })
    }

    override fun onCommentError(msg: String) {
        // Errors arriving after destruction are ignored so the view is not touched.
        if (!isDestroyed) {
            dispatchIfCreated("send_comment_error", msg)
            showContent()
        }
    }

    private var stockSubscriber = QuoteSubscriber()
    private var eventTracker = CommentPoster()

    fun publishPoint(
            cUuid: String?,
            commentParentId: Long,
            commentTargetId: Long,
            text: String,
            path: String,
            attentionMap: HashMap<String, String>
    ) = eventTracker.run {
        // The listener is set on every call so success and error come back to this presenter.
        setListener(this@PointDetailPresenter)
        postComment(
                cUuid,
                commentParentId,
                commentTargetId,
                text,
                path,
                attentionMap,
                pointType
        )
    }

    /**
     * Casts here match the argument order each postEvent uses; a mismatched payload fails the hard
     * casts at runtime.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "show_comment_data" -> {
                view.showCommentThread(
                        data[0] as? NewComment,
                        data[1] as? List<NewComment>,
                        data[2] as? List<NewComment>
                )
            }
            "send_comment_success" -> {
                view.showCommentDetail(data[0] as NewComment)
            }
            "random_comment_data" -> {
                view.showTags(data[0] as ArrayList<String>)
            }
            "send_comment_error" -> {
                view.showTitle(data[0] as? String)
            }
            "subscribe_error" -> {
                view.showToast(data[0] as? String)
            }
            "subscribe_success" -> {
                // Payload order follows followCommentUser: comment first, then the new follow
                // state.
                val comment = data[0] as NewComment
                val follow = data[1] as Boolean
                view.updateCommentLike(comment, follow)
            }
            "show_comment_more_error" -> {
                view.showRetry()
            }
            "show_comment_more_data" -> {
                view.showRelatedComments(data[0] as? List<NewComment>)
            }
            "point_not_exit" -> {
                view.showLoading()
            }
            "show_banner_data" -> {
                view.showBanners(data[0] as? List<NLiveBanner>)
            }
            "target_comment_data" -> {
                view.showReplyTarget(data[0] as? NewComment)
            }
            "update_normal_topic_stock" -> {
                view.showStock(data[0] as? Stock)
            }
        }
    }

    /**
     * Stopping the fragment cancels pending requests and quote subscriptions and releases the
     * uploader and comment poster.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        sendCommentDisposable?.dispose()
        followDisposable?.dispose()
        randomCommentDisposable?.dispose()
        subscribeDisposable?.dispose()
        detailDisposable?.dispose()
        moreCommentsDisposable?.dispose()
        stockSubscriber.unsubscribeSocket()
        OssUploader.release()
        eventTracker.release()
    }
}
