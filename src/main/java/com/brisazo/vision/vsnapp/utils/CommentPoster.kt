package com.brisazo.vision.vsnapp.utils

import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.brisazo.data.user.NewComment
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * Sends a comment (or a reply, when a parent id is given) to the comments endpoint and tells the
 * listener the result. One request at a time: a new post cancels the one still running.
 */
class CommentPoster {

    private var listener: CommentActionListener? = null
    private var disposable: Disposable? = null

    fun setListener(listener: CommentActionListener?) {
        this.listener = listener
    }

    /**
     * [parentId] of 0 or less sends a top-level comment; an empty [imgUrl] sends no image; the
     * [extras] (mentions and the like) go into the body as they are.
     */
    fun post(
        uuid: String?,
        targetId: Long,
        parentId: Long,
        text: String,
        imgUrl: String,
        extras: Map<String, String>?,
        targetType: String
    ) {
        val body = JsonObject().apply {
            uuid?.let { addProperty("uuid", it) }
            addProperty("targetType", targetType)
            addProperty("targetId", targetId)
            if (parentId > 0) {
                addProperty("parentId", parentId)
            }
            add("content", JsonObject().apply {
                addProperty("text", text)
                add("images", JsonArray().apply { if (imgUrl.isNotEmpty()) add(imgUrl) })
            })
            extras?.forEach { (key, value) -> addProperty(key, value) }
        }
        disposable?.dispose()
        disposable = ApiManager.relationApi
            .postComment(RequestBody.create("application/json".toMediaTypeOrNull(), body.toString()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<NewComment>() {
                override fun onData(value: Optional<NewComment>) {
                    listener?.onCommentSuccess(value.orNull())
                }

                override fun onFailure(code: Int, msg: String?) {
                    listener?.onCommentError(if (msg.isNullOrBlank()) "发送失败" else msg)
                }
            })
    }

    /** Cancels a request still running and forgets the listener. */
    fun release() {
        disposable?.dispose()
        disposable = null
        listener = null
    }
}
