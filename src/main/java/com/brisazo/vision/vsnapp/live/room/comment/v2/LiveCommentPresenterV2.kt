/*
 * Loads a live room's comment list and sends a viewer's comment through the relation API, then
 * hands both results to a LiveCommentView. Each request is an Rx Single observed on the main
 * thread. Its observer posts an event under a private key, and dispatchEvent maps that key back to
 * a view call. The two request kinds keep separate Disposables, so a new request cancels only the
 * pending one of its own kind.
 */
package com.brisazo.vision.vsnapp.live.room.comment.v2

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.live.Content
import com.brisazo.data.live.NComment
import com.brisazo.data.video.LiveCommentParam
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class LiveCommentPresenterV2(view: LiveCommentView) : LazyFragmentPresenter<LiveCommentView>(view) {
    private val listKey = "liveDataCommentList"
    private val sendSuccessKey = "liveSendCommentSuccess"

    private var commentDisposable: Disposable? = null
    private var sendDisposable: Disposable? = null

    /**
     * lastStartAt goes to the server unchanged, and the page argument is the view's lastCommentId,
     * which may be null. Only a refresh shows the loading state.
     */
    fun loadComments(isRefresh: Boolean, roomId: Int, lastStartAt: String) {
        if (isRefresh) view.showLoading()
        val page = view.lastCommentId

        // Like sendComment, an earlier load is disposed first, so only the latest load posts
        // results.
        commentDisposable?.dispose()
        commentDisposable = HttpApiFactory.instance.relationApi
            .getCommentListOfLive2(roomId, lastStartAt, page)
            .map(CommentEventMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<List<NComment>>() {
                override fun onFailure(type: Int, tips: String?) {
                    showError()
                }

                override fun onData(value: Optional<List<NComment>>) {
                    // orNull yields null when the result holds no list, and dispatchEvent passes
                    // that null on to showComments.
                    postEvent(listKey, value.orNull())
                }
            })
        addDisposable(commentDisposable)
    }

    fun sendComment(roomId: String, content: String) {
        // Only the text is supplied here. The local copy built below reuses whatever images and
        // voice this param's Content carries.
        val param = LiveCommentParam(LiveCommentParam.Content(content), 0, "")
        val newComment = NComment()
        newComment.userId = UserHelper.user.userId
        newComment.user = UserHelper.user
        newComment.content = Content(param.content.images.toList(), param.content.text, param.content.voice, null)
        sendDisposable?.dispose()
        sendDisposable = HttpApiFactory.instance.relationApi.postLiveComment(roomId, param)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<NComment>() {
                override fun onFailure(type: Int, tips: String?) {
                    super.onFailure(type, tips)
                    if (!isDestroyed) view.showError(tips.orEmpty())
                }

                override fun onData(value: Optional<NComment>) {
                    // The event carries the comment built locally from the current user, not the
                    // server's reply. The isDestroyed check stops a late reply from touching a
                    // torn-down view.
                    if (!isDestroyed) postEvent(sendSuccessKey, newComment)
                }
            })
        addDisposable(sendDisposable)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            listKey -> {
                // Because the element type is erased at runtime, as? checks only that the value is
                // a List. A null or non-list value reaches the view as null.
                view.showComments(data[0] as? List<NComment>)
            }
            // A value that is not an NComment is dropped without a view call.
            sendSuccessKey -> (data[0] as? NComment)?.let {
                view.showSentComment(it)
            }
        }
    }

    // Tags every loaded comment with the "comment" event.
    private object CommentEventMapper : Function<Result<List<NComment>>, Result<List<NComment>>> {
        override fun apply(t: Result<List<NComment>>): Result<List<NComment>> {
            // A null list passes through untouched. Otherwise the items are changed in place and
            // the same Result goes downstream.
            t.data?.forEach { it.event = "comment" }
            return t
        }
    }
}
