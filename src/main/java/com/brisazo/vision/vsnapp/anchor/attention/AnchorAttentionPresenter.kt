/*
 * Loads a user's follows (type 1) or fans (any other type) twenty entries at a time and hands the
 * results to AnchorAttentionView. refresh resets page and cancels the last request before loadData
 * runs, while loadMore reuses the current page. Results come back on the main thread and are
 * posted under a key that dispatchEvent maps to a full replace or an append, and page only
 * advances on success. followAuthor flips the follow state through SocialActions and broadcasts a
 * FollowAuthorEvent.
 */
package com.brisazo.vision.vsnapp.anchor.attention

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.user.AnchorAttentionInfo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus

class AnchorAttentionPresenter(anchorAttentionView: AnchorAttentionView,
                               private val type: Int,
                               private val userId: String)
    : LazyFragmentPresenter<AnchorAttentionView>(anchorAttentionView) {

    private fun fetchAttentionList(): Single<Result<List<AnchorAttentionInfo>>> {
        return if (type == 1) {
            HttpApiFactory.getRelationApi().getAnchorFollows(userId, page, 20)
        } else {
            HttpApiFactory.getRelationApi().getAnchorFans(userId, page, 20)
        }
    }

    private var subscription: Disposable? = null
    /**
     * Zero-based page for the next request: the first refresh asks for page 0 and a success moves
     * it to 1. A failed load-more leaves it unchanged, so the same page is asked for again.
     */
    var page = 0

    override fun onBeforeShow() {
        super.onBeforeShow()
        refresh(true)
    }

    private fun loadData(showLoading: Boolean, isLoadMore: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        val observer = object : ResultSingleObserver<List<AnchorAttentionInfo>>() {
            override fun onData(value: Optional<List<AnchorAttentionInfo>>) {
                val realValue = value.orNull()
                val datas = realValue ?: ArrayList()
                if (isLoadMore) {
                    postEvent("key_more_datas", datas)
                } else {
                    postEvent("key_datas", datas)
                }
                page++
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                if (isLoadMore) {
                    view.onLoadFailed()
                } else {
                    showError()
                }
            }
        }
        // Results are observed on the main thread because the observer calls into the view.
        fetchAttentionList().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(observer)

        // Only the latest request is kept here, so a refresh also cancels a pending load-more;
        // every request is also added to the presenter's disposables.
        subscription = observer
        addDisposable(observer)
    }

    fun followAuthor(attention: AnchorAttentionInfo) {
        val follow = !attention.isFollowed
        val authorID = attention.user?.userId ?: ""
        SocialActions.followUser(authorID, follow, {
            if (follow) {
                view.showToast(R.string.add_follower_success)
            } else {
                view.showToast(R.string.cancel_follower_success)
            }
            // The event carries the new state, the opposite of isFollowed when the callback runs;
            // the fragment's handler then flips isFollowed and the fan count.
            EventBus.getDefault().post(FollowAuthorEvent(!attention.isFollowed, attention.user?.userId ?: ""))
        })
    }

    fun refresh(showLoading: Boolean) {
        subscription?.dispose()
        page = 0
        loadData(showLoading, false)
    }

    fun loadMore() {
        loadData(false, true)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "key_datas" -> {
                view.showAttentionList(data[0] as MutableList<AnchorAttentionInfo>)
            }
            "key_more_datas" -> {
                view.appendAttentionList(data[0] as MutableList<AnchorAttentionInfo>)
            }
        }
    }
}
