/*
 * Drives a comment panel for one target. It loads the first page together with a second comment
 * list, pages in further comments, posts comments with an optional image, and sends like flags.
 * Results go into four LiveData fields, and observeLiveData binds them to view methods once lazy
 * load happens. setTargetId, and setParentId if needed, must be called before loading or
 * submitting, because every request reads them. The page field starts each load cycle, and the
 * submitting flag blocks repeat posts until a reply or new-comment value arrives.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.fragment.app.Fragment
import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.brisazo.data.Result
import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.user.NewComment
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.ktx.DelayUtil
import com.brisazo.vision.vsnapp.ResultObserver
import com.brisazo.vision.vsnapp.me.edit.VoicePlayCallback
import com.brisazo.vision.vsnapp.me.edit.VoicePlayer
import com.belromex.appframework.LazyFragmentPresenter
import okhttp3.MediaType
import okhttp3.RequestBody
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.schedulers.Schedulers

open class VideoDialogCommentPresenter(view: VideoCommentView, private var type: String = "video") :
        LazyFragmentPresenter<VideoCommentView>(view), VoicePlayCallback {

    companion object

    /**
     * Sent as the page size with every getComments request.
     */
    private val pageSize = 20

    /**
     * Zero means the first page has not been requested. loadComments moves it to 1, and each
     * loadMore adds one, so the first loadMore asks for page 2.
     */
    private var page = 0

    private val detailLiveData: MutableLiveData<BaseNewComment> = MutableLiveData()
    private val newCommentsLiveData: MutableLiveData<List<NewComment>> = MutableLiveData()
    private val commentsLiveData: MutableLiveData<List<NewComment>> = MutableLiveData()
    private val replyLiveData: MutableLiveData<NewComment> = MutableLiveData()

    private var loadSubscription: Subscription? = null

    private var fetchSubscription: Subscription? = null

    /**
     * Stays -1 until setTargetId is called, and is sent unchanged in every request.
     */
    private var targetId: Long = -1

    /**
     * -1 means a top-level comment; submitComment leaves parentId out of the body in that case.
     */
    private var parentId: Long = -1

    private var sendSubscription: Subscription? = null

    fun getDetailLiveData(): MutableLiveData<BaseNewComment> {
        return detailLiveData
    }

    fun getNewCommentsLiveData(): MutableLiveData<List<NewComment>> {
        return newCommentsLiveData
    }

    fun getCommentsLiveData(): MutableLiveData<List<NewComment>> {
        return commentsLiveData
    }

    fun getReplyLiveData(): MutableLiveData<NewComment> {
        return replyLiveData
    }

    /**
     * Set by submitComment; cleared only when the reply or new-comment observer receives a
     * non-null value, or through setSubmitting.
     */
    private var submitting: Boolean = false

    fun setSubmitting(submitting: Boolean) {
        this.submitting = submitting
    }

    fun setTargetId(targetId: Long) {
        this.targetId = targetId
    }

    fun setParentId(parentId: Long) {
        this.parentId = parentId
    }

    fun getParentId(): Long {
        return parentId
    }

    /**
     * Kept so postComment can resend the last built body; postComment throws if no body has been
     * built yet.
     */
    private var pendingRequestBody: RequestBody? = null

    private var imagePicker: VoicePlayer? = null

    /**
     * Creates the VoicePlayer with this presenter as its callback. The view must be a Fragment
     * with a context, or the cast or the assertion throws.
     */
    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        imagePicker = VoicePlayer()
        imagePicker?.setCallback(this)
        imagePicker?.attach((getView() as Fragment).context!!)
    }

    override fun onLazyLoad(owner: LifecycleOwner?) {
        super.onLazyLoad(owner)
        // Observers are added only on lazy load; LiveData then passes each of them its latest
        // value.
        observeLiveData()
    }

    override fun onResume(owner: LifecycleOwner?) {
        super.onResume(owner)
        // Runs on every resume, but loadComments fetches only while page is 0, so later resumes do
        // nothing.
        loadComments()
    }

    private fun observeLiveData() {
        detailLiveData.observe(getView() as LifecycleOwner, object : Observer<BaseNewComment> {
            override fun onChanged(t: BaseNewComment) = onDetailChanged(t)

            private fun onDetailChanged(detail: BaseNewComment?) {
                getView().showCommentDetail(detail!!)
            }
        })
        commentsLiveData.observe(getView() as LifecycleOwner, object : Observer<List<NewComment>> {
            override fun onChanged(t: List<NewComment>) = onCommentsChanged(t)

            private fun onCommentsChanged(list: List<NewComment>?) {
                getView().showMoreComments(list ?: ArrayList())
            }
        })
        replyLiveData.observe(getView() as LifecycleOwner, object : Observer<NewComment> {
            override fun onChanged(t: NewComment) = onReplyChanged(t)

            private fun onReplyChanged(comment: NewComment?) {
                comment?.let {
                    getView().showReply(it)
                    // A non-null reply unblocks further submissions; a null value leaves
                    // submitting set.
                    submitting = false
                }
            }
        })
        newCommentsLiveData.observe(getView() as LifecycleOwner, object : Observer<List<NewComment>> {
            override fun onChanged(t: List<NewComment>) = onNewCommentsChanged(t)

            private fun onNewCommentsChanged(list: List<NewComment>?) {
                list?.let {
                    getView().showNewComments(it)
                    submitting = false
                }
            }
        })
    }

    fun refreshComments(forceUpdate: Boolean) {
        // Resetting page to 0 lets loadComments fetch again; forceUpdate only decides whether the
        // loading indicator is shown.
        page = 0
        if (forceUpdate) {
            loadComments(forceUpdate)
        } else {
            loadComments(false)
        }
    }

    fun loadComments(forceUpdate: Boolean = true) {
        if (page == 0) {
            if (forceUpdate) {
                getView().showLoading()
            }
            page = 1
            fetchComments()
        }
    }

    fun loadMore() {
        // Ignored until the first page has been requested.
        if (page != 0) {
            page++
            getView().showLoadingMore()
            fetchReplies()
        }
    }

    fun likeComment(comment: NewComment) {
        val json = JsonObject().apply {
            // Sends the comment's current isLiked value as the flag. A null id is sent as 0, and
            // the response is ignored.
            addProperty("flag", comment.isLiked)
        }
        ApiClient.ApiServiceProvider.getCommentApi().likeComment(comment.id ?: 0, RequestBody.create(MediaType.parse("application/json"), json.toString()))
                .subscribeOn(Schedulers.io()).subscribe(object : ResultObserver<Any>() {
                    override fun onData(t: Any?) {
                        // the result is not used
                    }
                })
    }

    override fun uploadImage(url: String, width: Int, height: Int) {
        DelayUtil.delay {
            // Defers the post through DelayUtil. The target type and text are read from the view
            // when it runs, and the uploaded URL and size are added.
            submitComment(getView().targetType, getView().commentText, url, width, height)
        }
    }

    override fun onImagePickFailed() {
        getView().showToast("图片选取失败")
        getView().hideProgress()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        sendSubscription?.unsubscribe()
        imagePicker?.release()
    }

    fun processImage(path: String) {
        imagePicker?.handleImage(path, (getView() as Fragment).context!!)
    }

    fun submitComment(targetType: String, commentText: String, commentImgUrl: String, width: Int, height: Int) {
        // A second call while a post is in flight returns silently.
        if (submitting) {
            return
        }
        submitting = true
        // Example: text "hi" with no image and zero size gives content {"text":"hi","images":[]}.
        // A URL at 300 by 200 gives images [url], imageWidth [300] and imageHeight [200].
        val postBody = JsonObject().apply {
            addProperty("targetType", targetType)
            addProperty("targetId", targetId)
            if (parentId != -1L) {
                addProperty("parentId", parentId)
            }
            val contentJson = JsonObject()
            val images = JsonArray()
            if (!TextUtils.isEmpty(commentImgUrl)) {
                images.add(commentImgUrl)
            }
            val imageWidth = JsonArray()
            val imageHeight = JsonArray()
            if (width > 0) {
                imageWidth.add(width)
                contentJson.add("imageWidth", imageWidth)
            }
            if (height > 0) {
                imageHeight.add(height)
                contentJson.add("imageHeight", imageHeight)
            }
            contentJson.addProperty("text", commentText)
            contentJson.add("images", images)

            add("content", contentJson)
        }
        pendingRequestBody = RequestBody.create(MediaType.parse("application/json"), postBody.toString())
        postComment()
    }

    fun postComment() {
        sendSubscription = ApiClient.ApiServiceProvider.getCommentApi().postComment(pendingRequestBody!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<NewComment?>() {
                    override fun onData(t: NewComment?) {
                        // The reply observer shows the comment and clears submitting; a failure is
                        // handed only to the view's onPostCommentFailed.
                        getReplyLiveData().value = t
                        getView().hideProgress()
                        getView().showToast("回复成功")
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        getView().onPostCommentFailed()
                    }
                })
    }

    open fun getType() = type

    open fun fetchComments() {
        // Cancels tracked requests first, then runs the page request and the hot-comment request
        // on io and joins them through CommentZipper.
        clearSubscriptions()
        loadSubscription = Observable.zip(ApiClient.ApiServiceProvider.getCommentApi().getComments(getType(), targetId, pageSize, page),
                ApiClient.ApiServiceProvider.getCommentApi().getHotComments(getType(), targetId), CommentZipper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<ArrayList<Any>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        getView().showError()
                    }

                    override fun onNext(t: ArrayList<Any>) = handleResult(t)

                    private fun handleResult(t: ArrayList<Any>) {
                        if (t.size > 0) {
                            // CommentZipper puts the page at index 0 and the list at index 1. The
                            // new-comment list is published before the detail, and an empty list
                            // means one of the requests failed.
                            getNewCommentsLiveData().value = t[1] as MutableList<NewComment>
                            getDetailLiveData().value = t[0] as BaseNewComment
                        } else {
                            getView().showError()
                        }
                    }

                })
        // Tracked so that the next clearSubscriptions call cancels it.
        loadSubscription?.let { addSubscription(it) }
    }

    open fun fetchReplies() {
        clearSubscriptions()
        // Fetches the current page number alone and passes its rows to commentsLiveData, whose
        // observer calls showMoreComments.
        fetchSubscription = ApiClient.ApiServiceProvider.getCommentApi().getComments(getType(), targetId, pageSize, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<BaseNewComment?>() {
                    override fun onData(t: BaseNewComment?) {
                        getCommentsLiveData().value = t?.rows as MutableList<NewComment>
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        super.onFailure(errorCode, message)
                        getView().showLoadMoreError()
                    }
                })
        fetchSubscription?.let {
            addSubscription(it)
        }
    }

    // Joins the comment page and the second comment list; empty unless both requests succeeded.
    private object CommentZipper : Func2<Any?, Any?, ArrayList<Any>> {
        override fun call(t1: Any?, t2: Any?): ArrayList<Any> {
            // The casts assume the page request emits Result<BaseNewComment> and the hot request
            // emits Result<List<NewComment>>.
            return combine(t1 as Result<BaseNewComment>, t2 as Result<List<NewComment>>)
        }

        fun combine(t1: Result<BaseNewComment>, list: Result<List<NewComment>>): ArrayList<Any> {
            val arrayList = ArrayList<Any>()
            if (t1.isSuccess && list.isSuccess) {
                arrayList.add(t1.data!!)
                arrayList.add(list.data!!)
            }
            return arrayList
        }
    }
}
