/*
 * Loads the followed topics ten at a time and toggles follow state through the Vision API,
 * observing results on the main thread. refresh and loadMore share listDisposable, so starting
 * either one cancels a list request still in flight. currentPage tracks the last page that loaded.
 * Results are passed to postEvent under type strings that handleEvent maps to the view's showData,
 * showMoreData and onFollowResult.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention

import com.google.common.base.Optional
import com.brisazo.data.user.AttentionTopic
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultCallback
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class AttentionTopicPresenter(view: AttentionTopicView) : LazyFragmentPresenter<AttentionTopicView>(view) {
    /**
     * Reset to 1 by a successful refresh and raised only by a successful loadMore, so a failed
     * load-more asks for the same page again.
     */
    private var currentPage = 1
    private var listDisposable: Disposable? = null
    private var followDisposable: Disposable? = null

    fun loadMore(userId: String?) {
        if (userId.isNullOrEmpty()) {
            showError()
            return
        }

        // Cancels a pending refresh or an earlier load-more, so only one list request can deliver
        // results.
        listDisposable?.dispose()

        // With currentPage at 3, this asks for page 4 with a size of 10.
        listDisposable = HttpApiFactory.getVisionApi().getAttentionTopics(currentPage + 1, 10)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultCallback<List<AttentionTopic>>() {
                override fun onError(errorCode: Int, message: String?) {
                    super.onError(errorCode, message)
                    showError()
                }

                override fun onSuccess(value: Optional<List<AttentionTopic>>) {
                    currentPage++

                    val list: List<AttentionTopic>? = value.orNull()

                    when {
                        // An empty next page keeps the topics already shown, which also covers a
                        // user who simply reached the end.
                        list.isNullOrEmpty() -> {
                            showContent()
                            // Posts an empty list so the view still reaches showMoreData and can
                            // end paging.
                            postEvent("load_more", mutableListOf<AttentionTopic>())
                        }
                        else -> {
                            showContent()
                            postEvent("load_more", list)
                        }
                    }
                }
            })
    }

    fun refresh(userId: String?, silent: Boolean) {
        if (userId.isNullOrEmpty()) {
            showError()
            return
        }

        if (!silent) {
            showLoading()
        }

        listDisposable?.dispose()

        listDisposable = HttpApiFactory.getVisionApi().getAttentionTopics(1, 10)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultCallback<List<AttentionTopic>>() {
                override fun onSuccess(value: Optional<List<AttentionTopic>>) {
                    // Set only on success, so a failed refresh leaves the old page count in place
                    // for later load-more calls.
                    currentPage = 1

                    val list: List<AttentionTopic>? = value.orNull()
                    when {
                        // A null or empty first page calls showEmpty and posts nothing, so the
                        // adapter keeps its previous rows.
                        list.isNullOrEmpty() -> showEmpty()
                        else -> {
                            showContent()
                            postEvent("show", list)
                        }
                    }
                }

                override fun onError(errorCode: Int, message: String?) {
                    super.onError(errorCode, message)
                    showError()
                }
            })
    }

    /**
     * type : follow -关注 show-主要显示数据 load_more-分页
     */
    override fun handleEvent(type: String, vararg data: Any) {
        super.handleEvent(type, *data)

        // Each payload is cast with a fallback. A missing follow flag becomes false, a missing
        // position becomes -1, and a list that fails its cast becomes empty.
        when (type) {
            "follow" -> getView().onFollowResult(data[0] as? Boolean ?: false, data[1] as? Int ?: -1)
            "show" -> getView().showData(data[0] as? MutableList<AttentionTopic> ?: mutableListOf())
            "load_more" -> getView().showMoreData(data[0] as? MutableList<AttentionTopic> ?: mutableListOf())
        }
    }

    /**
     * Calls the cancel or follow endpoint depending on the row's current isFollowed.
     */
    fun toggleFollow(bean: AttentionTopic, positon: Int) {
        // Every follow request keeps its callback, so each row receives its own result.

        when {
            bean.isFollowed -> {
                // cancelFollowTopic takes the id in a map, while followTopic takes it as a plain
                // argument.
                followDisposable = HttpApiFactory.getVisionApi().cancelFollowTopic(mapOf("topicId" to bean.topicId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : ResultCallback<Any>() {
                        override fun onSuccess(value: Optional<Any>) {
                            // bean.isFollowed still holds the old value here, so its negation is
                            // the new state. Only onSuccess is overridden, so a failed call posts
                            // no follow event and the row keeps its state.
                            postEvent("follow", !bean.isFollowed, positon)
                        }
                    })
            }

            else -> {
                followDisposable = HttpApiFactory.getVisionApi().followTopic(bean.topicId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : ResultCallback<Any>() {
                        override fun onSuccess(value: Optional<Any>) {
                            postEvent("follow", !bean.isFollowed, positon)
                        }
                    })
            }
        }
    }
}
