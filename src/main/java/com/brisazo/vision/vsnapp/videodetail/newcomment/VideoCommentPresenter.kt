/*
 * Loads a video's comments and pushes them to the view through LiveData, which the view observes
 * through its view lifecycle. `page` is 0 until a first load starts. `loadComments` sets it to 1
 * and fetches a combined comment detail and list, then loads quick-comment tags. `loadMore` moves
 * to the next page through `loadReplies`. Posting goes through a `CommentPoster` with this
 * presenter as its listener, and the poster is released in `onDestroy`.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.user.NewComment
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.utils.CommentPoster
import com.brisazo.vision.vsnapp.utils.CommentActionListener as CommentSendListener
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import okhttp3.MediaType.Companion.toMediaType

/**
 * 评论组件 中间人
 *
 */

open class VideoCommentPresenter(view: VideoCommentView, open val type: String = "video") : LazyFragmentPresenter<VideoCommentView>(view), CommentSendListener {
    /**
     * Page size sent with every `getNewComment` request.
     */
    private val pageSize = 20
    private val detailLiveData = MutableLiveData<BaseNewComment>()
    private val commentListLiveData = MutableLiveData<MutableList<NewComment>>()
    private val replyListLiveData = MutableLiveData<MutableList<NewComment>>()
    private val newCommentLiveData = MutableLiveData<NewComment>()

    private val tagsLiveData = MutableLiveData<ArrayList<String>>()

    /**
     * A value of 0 means no first page has been requested yet. `loadComments` runs only from 0,
     * and `loadMore` runs only from a non-zero page.
     */
    private var page = 0
    /**
     * Both default to -1 and are passed unchanged to the comment requests and to the poster.
     */
    var cursor: Long = -1L
    var parentId: Long = -1

    private fun observeLiveData() {
        // Bound to the view's lifecycle: a new view gets new observers, handed the current values.
        val owner = (view as Fragment).viewLifecycleOwner
        // The `!!` relies on `detailLiveData` only ever being set with a non-null value from a
        // successful combined load.
        detailLiveData.observe(owner, Observer { view.showCommentDetail(it!!) })

        // A null reply list reaches the view as an empty list.
        replyListLiveData.observe(owner, Observer { view.showReplies(it ?: arrayListOf()) })

        newCommentLiveData.observe(owner, Observer { it?.let { view.showNewComment(it) } })

        commentListLiveData.observe(owner, Observer { it?.let { view.showComments(it) } })

        tagsLiveData.observe(owner, Observer { view.showTags(it) })
    }

    override fun onFragmentStart(owner: LifecycleOwner?) {
        super.onFragmentStart(owner)
        // Observers are registered on each view creation and removed with that view, so they
        // never pile up on the same LiveData.
        observeLiveData()
    }

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner?) {
        super.onResume(owner)
        // This runs on every resume, but the `page` guard makes later resumes do nothing until
        // `refreshComments` resets `page` to 0.
        loadComments()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        sender.release()
    }

    private fun loadComments(showLoading: Boolean = true) {
        // This guard stops a second first-page load while one is already started or done.
        if (page != 0) return
        if (showLoading) view.showLoading()
        page = 1
        fetchComments()
    }

    private var listDisposable: io.reactivex.disposables.Disposable? = null
    private var commentsDisposable: io.reactivex.disposables.Disposable? = null
    private var tagsDisposable: io.reactivex.disposables.Disposable? = null

    open fun fetchComments() {
        val video = view.getVideo() ?: return

        clearDisposables()

        // Both requests must succeed. `ResultCombiner` then returns [detail from `getNewComment`,
        // list from `getGoodComment`], and if either fails it returns an empty list.
        io.reactivex.Single.zip(
                ApiManager.relationApi.getNewComment(type, cursor, pageSize, page, video.isQuanzi),
                ApiManager.relationApi.getGoodComment(type, cursor, isQuanzi = video.isQuanzi),
                ResultCombiner)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : WrapSingleObserver<ArrayList<Any>>() {
                    override fun onFailure(code: Int, message: String?) {
                        view.showEmpty()
                        // Tags are loaded whether the comment load succeeds or fails.
                        loadTags()
                    }

                    override fun onValue(t: Optional<ArrayList<Any>>) {
                        loadTags()
                        t.orNull()?.let {
                            // A non-empty list always has both entries, so index 0 is the detail
                            // and index 1 is the list.
                            if (it.size > 0) {
                                commentListLiveData.value = it[1] as MutableList<NewComment>
                                detailLiveData.value = it[0] as BaseNewComment
                            } else {
                                view.showEmpty()
                            }
                        }
                    }
                })
                .let {
                    commentsDisposable = it
                    addDisposable(it)
                }
    }

    private var sender = CommentPoster()

    fun submitComment(commentText: String, commentImgUrl: String, map: HashMap<String, String>?, targetType: String) {
        val video = view.getVideo()
        video ?: return
        sender.apply {
            // The listener is set again before each post, so the success and error callbacks come
            // back to this presenter.
            setListener(this@VideoCommentPresenter)
            post(null,
                    cursor,
                    parentId,
                    commentText,
                    commentImgUrl,
                    map,
                    targetType)
        }
    }


    override fun onCommentSuccess(newComment: NewComment?) {
        view.hideLoading()
        // In safe mode the user only sees a toast, and the new comment is not pushed to the view.
        if (OnlineConfigFlags.isExamineSafeModel()) {
            view.showToast(R.string.send_success_for_safe_mode)
        } else {
            newCommentLiveData.value = newComment
            AppToast.showToast("回复成功")
        }
    }

    fun refreshComments(showLoading: Boolean) {
        // Resetting to 0 lets the `loadComments` guard pass. The next load then starts again at
        // page 1.
        page = 0
        loadComments(showLoading)
    }

    override fun onCommentError(msg: String) {
        AppToast.showToast(msg)
        view.hideLoading()
    }

    fun likeComment(comment: NewComment) {
        val jsonObject = JsonObject()
        // The request sends the comment's current `isLiked` value, and its response is ignored.
        jsonObject.addProperty("flag", comment.isLiked)
        ApiManager.relationApi.likeComment(comment.id,
                okhttp3.RequestBody.create("application/json".toMediaType(), jsonObject.toString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(IgnoreResultCallback())
    }

    fun loadMore() {
        // This is ignored before the first page has loaded. Otherwise it moves, for example, from
        // page 1 to page 2 and fetches that page.
        if (page == 0) return
        page++
        loadReplies()
    }

    fun loadTags() {
        clearDisposables()
        ApiManager.relationApi.getQuickCommentInit()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ArrayList<String>>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        showError()
                    }

                    override fun onData(t: Optional<ArrayList<String>>) {
                        val tags = t.orNull()
                        // A null or empty tag list is treated as empty instead of being published.
                        if (tags.isNullOrEmpty()) showEmpty() else tagsLiveData.value = tags
                    }
                }).let {
                    tagsDisposable = it
                    addDisposable(it)
                }
    }

    open fun loadReplies() {
        val video = view.getVideo() ?: return
        // The previous page request is disposed so that only the latest page's result updates the
        // replies.
        listDisposable?.dispose()
        ApiManager.relationApi
                .getNewComment(type, cursor, pageSize, page, video.isQuanzi)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<BaseNewComment>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        view.showError()
                    }

                    override fun onData(t: Optional<BaseNewComment>) {
                        // When the result has no data, this publishes null, and the observer turns
                        // that into an empty list.
                        replyListLiveData.value = t.orNull()?.list as MutableList<NewComment>?
                    }
                })
                .let {
                    listDisposable = it
                    addDisposable(it)
                }
    }
}
