/*
 * Drives a list of circle dynamics: it loads pages of dynamics or one dynamic, sets a post's top
 * flag and toggles likes through ApiManager.apiService2. Each response becomes a keyed event, and
 * dispatchEvent maps each key to one view method. The list and top requests keep their Disposable
 * in fields so onFragmentStop can cancel them, and page is shared between loadDynamics calls.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleDynamicList
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

open class CircleDynamicListPresenter(view: CircleDynamicListView) : LazyFragmentPresenter<CircleDynamicListView>(view) {
    /**
     * Next page to request; loadDynamics resets it to 1 for a fresh load and raises it only after
     * a page arrives with data.
     */
    var page: Int = 1

    /**
     * Holds the running list request; each loadDynamics call disposes it before subscribing a new
     * one, so only the latest response reaches the view.
     */
    var listDisposable: Disposable? = null

    private var topDisposable: Disposable? = null

    fun setTop(dynamic: CircleDynamic, isTop: Boolean) {
        // Sends the circle id, post id and new flag as a map; on success the view gets the dynamic
        // and isTop, on failure the server message or a fixed fallback text.
        ApiManager.apiService2.setCirclePostTop(hashMapOf<String, Any>("qId" to dynamic.qId, "postsId" to dynamic.id, "flag" to isTop))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        dispatchIfCreated(kEY_TOP_ERROR, dynamic, message ?: "设置失败")
                    }

                    override fun onData(maybeData: Optional<Any>) {
                        dispatchIfCreated(kEY_TOP_SUCCESS, dynamic, isTop)
                    }
                }.also { topDisposable = it })
    }

    fun toggleLike(data: CircleDynamic, position: Int) {
        if (data.id.isEmpty()) return
        val param = JsonObject().apply {
            // The request asks for the opposite of the current state, and the local fields change
            // only after the server accepts it.
            val flag = !data.isLiked
            addProperty("flag", flag)
            // Inside apply, toString() is the JsonObject's own, so the body is the JSON {"flag":
            // true} or {"flag": false}.
            ApiManager.apiService2.likeCirclePost(data.id, RequestBody.create("application/json".toMediaTypeOrNull(), toString()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultSingleObserver<Any>() {
                        override fun onData(maybeData: Optional<Any>) {
                            data.isLiked = flag
                            // Example: likeCount 5 and not liked gives flag true and a count of 6;
                            // unliking at 6 gives 5.
                            data.likeCount = if (flag) data.likeCount + 1 else data.likeCount - 1
                            // Mirrors the new state onto the embedded video, the same fields
                            // DynamicVideoSyncer fills on load; each block does nothing when
                            // content or video is null.
                            data.content?.apply {
                                video?.isDigged = data.isLiked
                            }
                            data.content?.apply {
                                video?.diggCount = data.likeCount
                            }
                            postEvent(kEY_LIKE_SUCCESS, data, position)
                        }
                    })
        }
    }


    open fun loadDynamics(circleId: String, type: String, more: Boolean = false, tag: String? = null) {
        // A fresh load always starts at page 1; a more load reuses page as the last successful
        // response left it.
        page = if (more) page else 1
        ApiManager.apiService2.getCircleDynamicList(circleId, type, tag, page, 10)
                .apply {
                    listDisposable?.dispose()
                }
                .map(DynamicVideoSyncer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<CircleDynamicList>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        handleLoadError(more)
                    }

                    override fun onData(maybeData: Optional<CircleDynamicList>) {
                        val data = maybeData.orNull()
                        if (data != null) {
                            // Only a non-null page advances the counter, so after a failure or a
                            // null body the same page is requested again.
                            page++
                            if (more) {
                                postEvent(KEY_MORE_DYNAMIC_SUCCESS, data)
                            } else {
                                postEvent(KEY_DYNAMIC_SUCCESS, data)
                            }
                        } else {
                            handleLoadError(more)
                        }
                    }
                }.also { listDisposable = it })
    }

    fun loadDynamicDetail(dynamicId: String) {
        ApiManager.apiService2.getCircleDynamicDetail(dynamicId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<CircleDynamic>() {

                    override fun onData(maybeData: Optional<CircleDynamic>) {

                        maybeData.orNull()?.apply {
                            postEvent(KEY_DYNAMIC_DETAIL_SUCCESS, this)
                        }

                    }
                })
    }

    /**
     * A failed more load is reported to the list through an event, while a failed first load
     * switches the whole screen to its error state.
     */
    fun handleLoadError(more: Boolean) {
        if (more) {
            postEvent(KEY_MORE_DYNAMIC_FAILED)
        } else {
            showError()
        }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            KEY_DYNAMIC_SUCCESS -> view.appendDynamicList(data[0] as CircleDynamicList)
            KEY_MORE_DYNAMIC_FAILED -> view.showDynamicEmpty()
            KEY_DYNAMIC_DETAIL_SUCCESS -> {
                view.showDynamic(data[0] as CircleDynamic)
            }
            KEY_MORE_DYNAMIC_SUCCESS -> view.showDynamicList(data[0] as CircleDynamicList)
            kEY_TOP_SUCCESS -> view.showDynamicLike(data[0] as CircleDynamic, data[1] as Boolean)
            kEY_TOP_ERROR -> view.showDynamicDeleted(data[0] as CircleDynamic, data[1] as String)
            // A position that is not an Int is passed on as -1.
            kEY_LIKE_SUCCESS -> view.updateDynamicCount(data[0] as CircleDynamic, data[1] as? Int ?: -1)
        }
    }

    /**
     * Only the list and top requests are cancelled here; like and detail requests are not held in
     * fields.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        listDisposable?.dispose()
        topDisposable?.dispose()
    }


    companion object {
        const val KEY_MORE_DYNAMIC_FAILED = "KEY_MORE_DYNAMIC_FAILED"
        const val KEY_DYNAMIC_SUCCESS: String = "KEY_DYNAMIC_SUCCESS"
        const val KEY_MORE_DYNAMIC_SUCCESS: String = "KEY_MORE_DYNAMIC_SUCCESS"
        const val KEY_DYNAMIC_DETAIL_SUCCESS: String = "KEY_DYNAMIC_DETAIL_SUCCESS"
        const val kEY_TOP_SUCCESS = "kEY_TOP_SUCCESS"
        const val kEY_TOP_ERROR = "kEY_TOP_ERROR"
        const val kEY_LIKE_SUCCESS = "kEY_LIKE_SUCCESS"
    }
}
