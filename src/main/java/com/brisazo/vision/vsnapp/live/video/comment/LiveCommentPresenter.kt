/*
 * Loads an anchor's profile and comment list for a lazily shown fragment and passes them to the
 * CommentView. The anchor id is stored by setAnchorId and read when lazyLoad fires, so it has to
 * be set before then. Anchor data goes straight to the view. Comments go through a LiveData that
 * is observed from onCreate until onDestroy, so their delivery follows the owner's lifecycle.
 */
package com.brisazo.vision.vsnapp.live.video.comment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveComment
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import rx.android.schedulers.AndroidSchedulers

class LiveCommentPresenter(view: CommentView) :
        LazyFragmentPresenter<CommentView>(view) {

    private val tag = "LiveCommentFragment"

    private var anchorId: String = ""

    /**
     * Holds the latest comment list; a null value is skipped by the observer.
     */
    private var comments = MutableLiveData<MutableList<NComment>>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        comments.observe(owner, object : Observer<MutableList<NComment>> {
            override fun onChanged(data: MutableList<NComment>?) {
                data?.let {
                    getView().loadComments(it)
                }
            }
        })
    }

    fun setAnchorId(anchorId: String) {
        this.anchorId = anchorId
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Both requests use the same stored id and run independently, so either result may reach
        // the view first.
        loadAnchor(anchorId)
        loadComments(anchorId)
    }

    /**
     * 加载主播信息
     */
    fun loadAnchor(id: String) {
        ApiClient.apiServiceProvider.service().liveAnchor(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<NLiveAnchor>() {
                    override fun onNext(model: NLiveAnchor?) {
                        model?.let {
                            getView().setAnchor(it)
                        }
                    }
                })
    }

    /**
     * 加载评论
     */
    fun loadComments(id: String) {
        ApiClient.apiServiceProvider.service().api(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<NLiveComment>() {
                    override fun onNext(liveComment: NLiveComment?) {
                        // This runs on the main thread because of observeOn, which the LiveData
                        // value setter requires; a missing list stores null, which the observer
                        // ignores.
                        comments.value = liveComment?.list
                    }
                })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        comments.removeObservers(owner)
    }
}
