/*
 * Loads a community topic's detail when its fragment becomes visible, and follows or unfollows
 * topics. loadTopic sends pageSize with the request and disposes the previous request, so only the
 * latest result reaches the view. setPageSize affects only loads made after it. Follow and
 * unfollow requests are neither kept nor cancelled. All results and errors are posted as keyed
 * events, and dispatchEvent forwards those keys to TopicView.
 */
package com.brisazo.vision.vsnapp.community.topic

import com.google.common.base.Optional
import com.brisazo.data.community.TopicData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CommunityTopicPresenter(view: TopicView) : LazyFragmentPresenter<TopicView>(view) {
    private var subscription: Disposable? = null
    /**
     * Number sent with the detail request; 5 until setPageSize changes it.
     */
    private var pageSize = 5
    override fun onVisible() {
        super.onVisible()
        // Fetches the topic again each time onVisible runs.
        loadTopic()
    }

    fun loadTopic() {
        subscription?.dispose()
        ApiManager.relationApi.getCommunityTopicDetail(pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
            ResultSingleObserver<TopicData>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                //网络异常
                showError()
            }

            override fun onData(data: Optional<TopicData>) {
                val topic = data.orNull()
                // A success with no body shows the empty state rather than an error.
                if (topic == null) {
                    showEmpty()
                } else {
                    postEvent("show", topic)
                }
            }
        }).apply { subscription = this }
    }

    //关注话题
    fun followTopic(topicId: Int) {
        ApiManager.relationApi.followTopic(topicId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<Any>() {
                // Unlike loadTopic this does not call super.onFailure, so the follow_error event
                // is the only reaction to the failure.
                override fun onFailure(code: Int, msg: String?) {
                    postEvent("follow_error", msg)
                }

                override fun onData(data: Optional<Any>) {
                    // A success with a null body posts nothing, so the view gets neither a success
                    // nor an error.
                    if (data.orNull() != null) {
                        postEvent("follow_success", true)
                    }
                }
            })
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    //取消关注话题
    fun unfollowTopic(topicId: Int) {
        // Unfollow sends the id in a map under the key topicId, while follow passes it directly.
        ApiManager.relationApi.unfollowTopic(hashMapOf("topicId" to topicId)).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onFailure(code: Int, msg: String?) {
                    // Uses the same follow_error key as follow, so the view cannot tell which
                    // action failed.
                    postEvent("follow_error", msg)
                }

                override fun onData(data: Optional<Any>) {
                    if (data.orNull() != null) {
                        // The payload false is the new follow state, matching true in
                        // follow_success.
                        postEvent("un_follow_success", false)
                    }
                }
            })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "show"//显示话题内容
            -> {
                getView().showTopic(data.getOrNull(0) as? TopicData)
            }
            "follow_success"//关注话题成功
            -> {
                // A missing or non-Boolean payload is treated as false.
                getView().showFollowSuccess(data.getOrNull(0) as? Boolean ?: false)
            }
            "follow_error"//关注话题失败
            -> {
                getView().showFollowError(data.getOrNull(0) as? String)
            }
            "un_follow_success"//取消关注话题成功
            -> {
                getView().showUnFollowSuccess(data.getOrNull(0) as? Boolean ?: false)
            }
        }
    }

}
