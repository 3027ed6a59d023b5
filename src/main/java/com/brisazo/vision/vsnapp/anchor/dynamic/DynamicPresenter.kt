package com.brisazo.vision.vsnapp.anchor.dynamic

import com.google.gson.JsonObject
import com.brisazo.data.IVideoItem
import com.brisazo.data.user.NewComment
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.UnwrapSingleObserver
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.feed2.SimilarVideoModel
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.appframework.LazyFragmentPresenter
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

/**
 * Loads pages of dynamic videos and forwards each page to the view. loadDynamic subscribes to the
 * model and posts the result under one of two keys. dispatchEvent then routes the first page to
 * showDynamic and later pages to showMoreDynamic. Both the first page and paging share the model's
 * lastTime cursor, so a first-page load resets it. Comment likes are sent straight to the relation
 * API, and the response is ignored.
 */
class DynamicPresenter(view: DynamicView, private val model: SimilarVideoModel) : LazyFragmentPresenter<DynamicView>(view) {

    val dynamicKey = "KEY_DATA_DYNAMIC"
    val moreDynamicKey = "KEY_DATA_MORE_DYNAMIC"

    fun updateCommentLiked(comment: NewComment) {
        val json = JsonObject()
        json.addProperty("flag", comment.isLiked)
        // The request body holds only the comment's current isLiked flag. It runs on the IO
        // scheduler, and ResultObserver discards the result, so the UI never learns whether the
        // call failed.
        HttpApiFactory.getRelationApi().likeComment(comment.id, RequestBody.create("application/json".toMediaType(), json.toString())).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(ResultObserver())
    }

    fun openComment(comment: NewComment) {
        TopicDataParser.unlikeComment(comment)
    }

    fun loadDynamic(id: String, isMore: Boolean) {
        if (id.isBlank()) {
            return
        }
        // Disposes any earlier request first, so a slow older page cannot post after a newer one
        // has started.
        clearDisposables()
        if (!isMore) {
            // a first page starts without a cursor
            model.lastTime = null
        }
        val observer: UnwrapSingleObserver<VideoData<IVideoItem>> = object : UnwrapSingleObserver<VideoData<IVideoItem>>() {
            override fun onValue(data: VideoData<IVideoItem>?) {
                if (isMore) {
                    postEvent(moreDynamicKey, data)
                } else {
                    postEvent(dynamicKey, data)
                }
            }

            // Any failure shows the empty state, even when only a later page failed.
            override fun onFailure(code: Int, message: String?) {
                view.showEmpty()
            }
        }
        model.loadSimilarVideos(id).subscribeWith(observer)
        addDisposable(observer)
    }

    /**
     * The base dispatch runs first. The first argument is cast with as?, so a payload that is not
     * a VideoData reaches the view as null.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == dynamicKey) {
            view.showDynamic(data[0] as? VideoData<IVideoItem>)
        } else if (key == moreDynamicKey) {
            view.showMoreDynamic(data[0] as? VideoData<IVideoItem>)
        }
    }
}
