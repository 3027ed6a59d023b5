/*
 * Drives a comment screen: paged topic comments merged with a chosen-comment list, quick-comment
 * strings, single comment trees, following a comment's author, and posting new comments. Network
 * results are written into LiveData fields, and the observers that onCreate registers forward them
 * to the view. Each LiveData keeps its latest value and delivers it once its observer is attached.
 * A comment with an image starts in the OssUploader success callback, which builds the JSON body
 * through postComment and sends it through sendComment. Follow results come back as events that
 * dispatchEvent maps to view updates.
 */
package com.brisazo.vision.vsnapp.square.presenter

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.brisazo.data.Result
import com.brisazo.data.square.SquareComment
import com.brisazo.data.user.NewComment
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.square.view.CommentView
import com.brisazo.vision.vsnapp.support.upload.OssUploader
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class SquareFragmentPresenter(view: CommentView) : LazyFragmentPresenter<CommentView>(view), OssUploader.Listener {
    private var listLiveData = MutableLiveData<List<Any?>>()
    private var commentSquareLiveData = MutableLiveData<SquareComment>()
    private val pageSize = 20
    /**
     * The next comment page. It is reset to 1 by a first load and raised after each successful
     * load.
     */
    var page = 1
    /**
     * When set to -1 the posted comment carries no parentId; any other value is sent as parentId.
     */
    var parentId = -1L
    var commentLiveData = MutableLiveData<NewComment>()
    /**
     * Remembered by followCommentUser so that dispatchEvent can tell the view which comment's
     * follow state changed.
     */
    private var lastComment: NewComment? = null
    private var topicDisposable: Disposable? = null
    private var requestBody: RequestBody? = null
    private var targetId = -1L
    private var commentDisposable: Disposable? = null
    private val successKey = "subscribe_success"
    private val errorKey = "subscribe_error"
    var replyLiveData = MutableLiveData<NewComment>()
    private var topicsLiveData = MutableLiveData<ArrayList<String>>()
    fun unlikeComment(comment: NewComment) {
        TopicDataParser.unlikeComment(comment)
    }

    fun followCommentUser(comment: NewComment) {
        commentDisposable?.dispose()
        lastComment = comment

        val userId = comment.user?.userId
        // The request follows when the author is not marked as followed, which includes a null
        // user or flag, and unfollows otherwise; this same flag is posted on success.
        val follow = comment?.user?.isFollowed != true

        // A null user id is sent as an empty string. Only success posts an event here.
        SocialActions.followUser(userId
                ?: "", follow, { postEvent(successKey, follow) })
    }

    fun fetchComment(id: Int) {
        ApiManager.relationApi
                .getCommentTree(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<NewComment>() {
                    override fun onData(value: Optional<NewComment>) {
                        replyLiveData.value = value.orNull()
                    }
                })
    }

    fun loadTopicList() {
        // Clearing the earlier disposables leaves only this request tracked by the base presenter.
        clearDisposables()
        addDisposable(ApiManager.relationApi
                .getQuickCommentInit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ArrayList<String>>() {
                    override fun onData(value: Optional<ArrayList<String>>) {
                        val data = value.orNull()
                        // Both a null and an empty list show the empty state instead of updating
                        // topicsLiveData.
                        if (data.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            topicsLiveData.value = value.orNull()
                        }

                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        showError()
                    }
                }))
    }

    fun loadMoreComments(id: Int) {
        // The guard skips loading when page is 0.
        if (page != 0) {
            loadComments(id, true)
        }
    }

    fun loadComments(id: Int, inComment: Boolean) {
        if (!inComment) {
            page = 1
        }
        val api = ApiManager.relationApi

        // A load more zips the topic comments with a Single of a bare Result(). Only a first load
        // also fetches the chosen comments: 5 items from page 1.
        var single = Single.just<Result<List<NewComment>>>(Result())
        if (!inComment) {
            single = api.getTopicChosenComments(id, 5, 1)
        }


        // The combined data is a two-item list of the SquareComment and the chosen list. For
        // example, a first load requests page 1 of 20 and then sets page to 2, and the next load
        // more requests page 2 and sets it to 3.
        Single.zip<Result<SquareComment>, Result<List<NewComment>>, Result<List<Any?>>>(
                api.getTopicComments(id, pageSize, page),
                single,
                CommentResultCombiner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<List<Any?>>() {
                    override fun onData(value: Optional<List<Any?>>) {
                        val data = value.orNull()
                        page += 1
                        if (inComment) {
                            // On a load more only the SquareComment at index 0 is used; the
                            // chosen-list slot is ignored.
                            commentSquareLiveData.value = data?.get(0) as SquareComment
                        } else {
                            listLiveData.value = data
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        // Without a super call, failure handling here is limited to these view
                        // calls: a load more shows the empty view and a first load hides the
                        // loading indicator.
                        if (inComment) {
                            view.showEmptyView()
                        } else {
                            view.hideLoading()
                        }
                    }
                })

    }

    fun postComment(s: String,
                    commentText: String,
                    commentImgUrl: String,
                    width: Int,
                    height: Int,
                    hashMap: HashMap<String, String>) {

        // The request shape is {targetType, targetId, parentId?, content: {imageWidth?,
        // imageHeight?, text, images, at}}. The width and height arrays are added only for
        // positive sizes, and images stays an empty array when no URL is given.
        val json = JsonObject()

        json.addProperty("targetType", s)
        json.addProperty("targetId", targetId)
        if (parentId != -1L) {
            json.addProperty("parentId", parentId)
        }

        val body = JsonObject()
        //图片
        val imageList = JsonArray()
        if (!TextUtils.isEmpty(commentImgUrl)) {
            imageList.add(commentImgUrl)
        }
        val widthJson = JsonArray()
        val heightJson = JsonArray()
        if (width > 0) {
            widthJson.add(width)
            body.add("imageWidth", widthJson)
        }
        if (height > 0) {
            heightJson.add(height)
            body.add("imageHeight", heightJson)
        }
        body.addProperty("text", commentText)
        body.add("images", imageList)
        json.add("content", body)

        val at = JsonObject()
        hashMap.keys.forEach {
            // Each mention key becomes "@" + key + a trailing space, mapped to its value; for
            // example the key "ann" becomes the property "@ann ".
            at.addProperty("@$it ", hashMap.get(it))
        }
        body.add("at", at)

        val mediaType = "application/json".toMediaTypeOrNull()

        // The body is stored in a field because sendComment reads it with !!, so it must be set
        // before sendComment runs.
        requestBody = RequestBody.create(mediaType, json.toString())
        sendComment()
    }

    private fun sendComment() {
        topicDisposable = ApiManager.relationApi
                .postComment(requestBody!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<NewComment>() {
                    // Both outcomes call showContent. Success publishes the new comment through
                    // commentLiveData, and failure shows the server message, or an empty string
                    // when it is null.
                    override fun onData(value: Optional<NewComment>) {
                        commentLiveData.value = value.orNull()
                        view.showContent()
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showToast(message ?: "")
                        view.showContent()
                    }
                })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        listLiveData.observe(owner, Observer {
            if (it != null) {
                // Index 0 supplies the SquareComment's list and index 1 the chosen comments; a
                // missing or mistyped entry becomes an empty list.
                view.showCommentList((it[0] as? SquareComment)?.list ?: emptyList(), it.getOrNull(1) as? List<NewComment> ?: emptyList())
            }
        })

        commentSquareLiveData.observe(owner, Observer {
            if (it != null) {
                view.showSquareComment(it)
            }
        })


        // Unlike the other observers, this one uses the view as its lifecycle owner, so the view
        // must also be a LifecycleOwner or the cast throws.
        commentLiveData.observe(view as LifecycleOwner, Observer { if (it != null) view.updateCommentStatus(it, true) })

        // The reply value is passed on as is, including null.
        replyLiveData.observe(owner, Observer { view.showCommentDetail(it) })

        topicsLiveData.observe(owner, Observer { view.showImages(it) })
    }

    override fun onLoadFailed(path: String, tag: Any?) {
        view.showToast("图片选取失败")
        view.showContent()
    }

    override fun onUploadSuccess(path: String, url: String, width: Int, height: Int, tag: Any?) {
        ThreadUtils.runOnUiThread {
            // The topic id goes in as targetType, the view's source as the comment text, and the
            // uploaded URL and its size as the image; postComment runs inside the UI-thread block.
            postComment(
                    view.getTopicId(),
                    view.getSource(),
                    url, width, height, view.getTrackParams())
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The uploader is released when the screen is destroyed.
        OssUploader.release()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == this.successKey) {
            // The boolean is the follow flag posted by followCommentUser, so true means the user
            // was just followed; a missing value is read as false.
            val isUnfollow = data.getOrNull(0) as? Boolean ?: false
            view.updateLikeState(isUnfollow, lastComment ?: NewComment())
        } else if (key == errorKey) {
            view.showErrorMessage(data.getOrNull(0) as? String)
        }
    }

    override fun onProgress(path: String, current: Long, total: Long, tag: Any?) {
        super<OssUploader.Listener>.onProgress(path, current, total, tag)
    }

    private object CommentResultCombiner : BiFunction<Result<SquareComment>, Result<List<NewComment>>, Result<List<Any?>>> {
        override fun apply(t1: Result<SquareComment>, t2: Result<List<NewComment>>): Result<List<Any?>> {
            // The first failure wins: an error in the topic comments is reported before any error
            // in the chosen list. Only when both succeed does data become [t1.data, t2.data].
            var result = Result<List<Any?>>()
            if (!t1.isSuccess) {
                result.code = t1.code
                result.message = t1.message
            } else if (!t2.isSuccess) {
                result.code = t2.code
                result.message = t2.message
            } else {
                result.data = listOf(t1.data, t2.data)
            }

            return result
        }
    }
}
