/*
 * Runs a paginated comment feed for the square screen. loadComments zips a page of topic comments
 * with, on a first-page load only, up to three hot comments. LiveData observers registered in
 * onCreate hand the results to the view. Stocks attached to loaded comments are gathered by market
 * code and pushed to a QuoteSubscriber, which is resubscribed when the fragment becomes visible
 * and unsubscribed when it is hidden or stopped. Follow, post, comment-detail and keyword requests
 * report back through listener callbacks, dispatchEvent or LiveData.
 */
package com.brisazo.vision.vsnapp.square.presenter

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.square.AllTopicComment
import com.brisazo.data.user.NewComment
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.convertToVisionStock
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.CommentActionListener
import com.brisazo.vision.vsnapp.utils.CommentPoster
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Covers the unchecked casts of the zipped result list and its elements to List and MutableList
 * types below.
 */
@Suppress("UNCHECKED_CAST")
class SquarePointFragmentPresenter(view: CommentActionView) : LazyFragmentPresenter<CommentActionView>(view),
    CommentActionListener {
    private var disposable: Disposable? = null
    /**
     * Remembered by followCommentUser so dispatchEvent can tell the view which comment's follow
     * state changed; an empty NewComment is passed if it is still null.
     */
    private var selectedComment: NewComment? = null
    /**
     * Event keys posted through postEvent and matched in dispatchEvent.
     */
    private val subscribeSuccessKey = "subscribe_success"
    private val subscribeErrorKey = "subscribe_error"
    private val commentListLiveData = MutableLiveData<List<Any>>()
    private val topicLiveData = MutableLiveData<AllTopicComment>()
    /**
     * Fixed page size sent with every getSquareComments request.
     */
    private val pageSize = 20
    /**
     * Next page to request; reset to 1 on refresh and incremented after each successful load.
     * loadMoreComments does nothing while it is 0, which this class never sets by itself.
     */
    var pageIndex = 1
    /**
     * These three values are passed unchanged to CommentPoster.post, so callers must set them
     * before sendComment.
     */
    var lastCommentId = -1L
    var topicId: String? = null
    var targetId = -1L
    val sendResultLiveData = MutableLiveData<NewComment>()
    val commentDetailLiveData = MutableLiveData<NewComment>()

    private val keywordLiveData = MutableLiveData<ArrayList<String>>()

    /**
     * Keyed by lowercased market code, so the same stock appearing in several comments is kept
     * once. It is cleared on refresh and grows across load-more pages.
     */
    private val stockMap = mutableMapOf<String, Stock>()
    private val stockStore = QuoteSubscriber()
    /**
     * Built with no Looper argument, so it is tied to the thread that creates the presenter. Its
     * pending work is dropped in onFragmentStop.
     */
    private val handler = Handler()

    private val commentSender = CommentPoster()

    /**
     * Skips comments without a stock or with a blank code. A later comment with the same code
     * overwrites the earlier entry.
     */
    private fun collectStocks(list: List<NewComment>?) {
        list?.forEach {
            val stock = it.stock ?: return@forEach
            val s = stock.getMarketCode().toLowerCase()
            if (!s.isNullOrBlank()) {
                stockMap[s] = stock.convertToFdStock()
            }
        }
    }

    /**
     * Subscribes the whole map each time, so after a load-more the stocks from earlier pages are
     * sent again along with the new ones.
     */
    private fun pushStocksToStore() {
        val list = stockMap.values.map { it.convertToVisionStock() }
        stockStore.subscribeVisionStocks(list)
    }

    /**
     * Paired with onVisible so that EventBus registration and quote subscription follow
     * visibility.
     */
    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
        stockStore.unsubscribeSocket()
    }

    override fun onVisible() {
        super.onVisible()
        EventBus.getDefault().register(this)
        stockStore.resubscribe()
    }

    fun viewComment(comment: NewComment) {
        TopicDataParser.unlikeComment(comment)
    }


    /**
     * Toggles the follow state: isFollow is true unless the user is already marked followed, so a
     * null user or flag means follow. For example, isFollowed=true gives isFollow=false, an
     * unfollow. On success the new state is posted under subscribeSuccessKey and reaches the view
     * through dispatchEvent.
     */
    fun followCommentUser(comment: NewComment) {
        disposable?.dispose()
        selectedComment = comment
        val userId = comment.user?.userId.orEmpty()
        val isFollow = comment.user?.isFollowed != true
        SocialActions.followUser(userId, isFollow, {
            postEvent(subscribeSuccessKey, isFollow)
        })
    }

    /**
     * Absent data sets the LiveData to null, which still triggers showCommentUpdate through the
     * observer registered in onCreate.
     */
    fun loadCommentById(id: Int) {
        ApiManager.relationApi.getCommentDetail(id).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ResultSingleObserver<NewComment>() {
                override fun onData(value: Optional<NewComment>) {
                    commentDetailLiveData.value = value.orNull()
                }

            })
    }

    /**
     * Called by CommentPoster after sendComment registers this presenter as listener. In safe mode
     * only a toast appears and sendResultLiveData is not updated, so the view does not receive the
     * new comment.
     */
    override fun onCommentSuccess(comment: NewComment?) {
        view.hideProgress()
        if (!OnlineConfigFlags.isExamineSafeModel()) {
            sendResultLiveData.value = comment
            view.showWarning("回复成功")
        } else {
            AppToast.showToastRes(R.string.send_success_for_safe_mode)
        }
    }

    /**
     * clearDisposables first cancels requests previously added through addDisposable. A null or
     * empty keyword list shows the empty state; otherwise the list reaches view.showPictures.
     */
    fun loadKeywords() {
        clearDisposables()
        val rxSingle = ApiManager.relationApi.getQuickCommentInit().observeOn(AndroidSchedulers.mainThread())
        val rxObserver = object : ResultSingleObserver<ArrayList<String>>() {
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                showError()
            }

            override fun onData(value: Optional<ArrayList<String>>) {
                if (value.orNull() == null || value.orNull()!!.isEmpty()) {
                    showEmpty()
                } else {
                    keywordLiveData.value = value.orNull()
                }
            }
        }
        rxSingle.subscribeWith(rxObserver)
        addDisposable(rxObserver)

    }

    override fun onCommentError(msg: String) {
        view.showWarning(msg)
        view.hideProgress()
    }

    fun loadMoreComments() {
        if (pageIndex != 0) {
            loadComments(true)
        }
    }

    fun loadComments(isLoadMore: Boolean) {
        // The first failure wins, with topic checked before hot comments. On success the data
        // becomes a two-element list [topic, hot list], the shape that the onData branches and the
        // onCreate observer index by 0 and 1.
        fun combine(t1: Result<AllTopicComment>, t2: Result<List<NewComment>>): Result<List<Any>> {
            val result = Result<List<Any>>()
            when {
                !t1.isSuccess -> {
                    result.code = t1.code
                    result.message = t1.message
                }
                !t2.isSuccess -> {
                    result.code = t2.code
                    result.message = t2.message
                }
                else -> {
                    result.data = listOf<Any?>(t1.data, t2.data) as List<Any>
                }
            }
            return result
        }
        // This must happen before handleTopic runs, because the request reads pageIndex when it is
        // built. For example, refreshing after three pages changes pageIndex from 4 to 1, fetches
        // page 1, and then sets it to 2.
        if (!isLoadMore) {
            pageIndex = 1
        }
        fun handleTopic(): Single<Result<AllTopicComment>> {
            return ApiManager.relationApi.getSquareComments(pageSize, pageIndex)
        }

        // A load-more substitutes a locally built Result() for the request, so only the topic page
        // is fetched.
        fun handleHots(): Single<Result<List<NewComment>>> {
            return if (isLoadMore) {
                Single.just<Result<List<NewComment>>>(Result())
            } else {
                //加载热门回复 只有第一页的时候加载
                ApiManager.relationApi.getSquareTopComments(3, 1)
            }
        }
        // zip emits once both requests finish. Network work runs on the io scheduler and results
        // are delivered on the main thread.
        Single.zip(handleTopic(), handleHots(),
            BiFunction<Result<AllTopicComment>, Result<List<NewComment>>, Result<List<Any>>>(::combine))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<List<Any>>() {
                // Only ends the matching indicator, a refresh spinner for load-more or the
                // progress view for a refresh. No message is shown.
                override fun onFailure(code: Int, message: String?) {
                    if (isLoadMore) {
                        view.onRefreshComplete()
                    } else {
                        view.hideProgress()
                    }
                }

                override fun onData(value: Optional<List<Any>>) {
                    val list = value.orNull()
                    // Advances on every successful response, even one whose page is empty.
                    pageIndex += 1
                    if (isLoadMore) {
                        (list?.get(0) as? AllTopicComment).let {
                            // Load-more only passes the topic to showMoreComments and adds its
                            // stocks without clearing earlier ones.
                            topicLiveData.value = it
                            if (list != null && list.isNotEmpty()) {
                                collectStocks(it?.list?.toList())
                                pushStocksToStore()
                            }
                        }
                    } else {
                        // A refresh replaces the whole list, clears the stock map, then collects
                        // stocks from the topic comments and hot comments before one push.
                        commentListLiveData.value = list
                        stockMap.clear()
                        if (list != null && list.isNotEmpty()) {
                            (list.getOrNull(0) as? AllTopicComment)?.let { topic ->
                                val list = topic.list
                                if (list != null && list.isNotEmpty()) {
                                    collectStocks(list.toList())
                                }
                            }
                            (list.getOrNull(1) as? MutableList<NewComment>)?.let {
                                if (it.isNotEmpty()) {
                                    collectStocks(it)
                                }
                            }
                            pushStocksToStore()
                        }
                    }

                }
            })


    }


    fun sendComment(commentText: String, commentImgUrl: String, map: HashMap<String, String>?,targetType:String) {
        // The listener is set on every call so that results come back to onCommentSuccess and
        // onCommentError.
        commentSender.setListener(this)
        commentSender.post(topicId, targetId, lastCommentId, commentText, commentImgUrl, map,targetType)
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        commentListLiveData.observe(owner, object : Observer<List<Any>> {
            override fun onChanged(t: List<Any>) {
                // Splits the zipped [topic, hot] list into new comments and hot comments. Either
                // one falls back to an empty list when missing or of the wrong type.
                if (t != null) {
                    (t[0] as? AllTopicComment).let {
                        //新评论
                        val commentList = it?.list?.toList() ?: ArrayList()
                        //热门回复
                        val hotList = t.getOrNull(1) as? MutableList<NewComment> ?: ArrayList()
                        view.showCommentLists(commentList.toMutableList(), hotList)
                    }

                }
            }
        })

        topicLiveData.observe(owner, object : Observer<AllTopicComment> {
            override fun onChanged(t: AllTopicComment) {
                if (t != null) {
                    view.showMoreComments(t.list as? MutableList<NewComment> ?: ArrayList())
                }
            }
        })

        // This observer uses the view cast to LifecycleOwner rather than owner, so the view must
        // implement LifecycleOwner or the cast throws ClassCastException.
        sendResultLiveData.observe(view as LifecycleOwner, object : Observer<NewComment> {
            override fun onChanged(t: NewComment) {
                if (t != null) {
                    view.showCommentResult(t, true, false)
                }
            }
        })

        commentDetailLiveData.observe(owner, object : Observer<NewComment> {
            override fun onChanged(t: NewComment) {
                view.showCommentUpdate(t)
            }
        })

        keywordLiveData.observe(owner, object : Observer<ArrayList<String>> {
            override fun onChanged(t: ArrayList<String>) {
                view.showPictures(t)
            }

        })

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releases the poster when the lifecycle ends, after which sendComment should not be
        // called.
        commentSender.release()
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        if (key == subscribeSuccessKey) {
            // The success payload is the new follow state; a missing or non-Boolean value is
            // treated as false.
            val isSubcribed = data.getOrNull(0) as? Boolean ?: false
            view.updateCommentState(isSubcribed, selectedComment ?: NewComment())
        } else if (key == subscribeErrorKey) {
            view.showMessage(data.getOrNull(0) as? String)
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Clearing with null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        stockStore.unsubscribeSocket()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onStockEvent(stockEvent: StockEvent) {

    }


}
