package com.brisazo.vision.vsnapp.circle.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.circle.CircleMember
import com.brisazo.data.circle.CircleMemberList
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.brisazo.vision.vsnapp.ResultSingleObserver

/**
 * Drives the circle member list: a first page and further pages of 20, follow toggling, kicking
 * members, and syncing follow changes raised elsewhere.
 */
class CircleMembersPresenter(view: CircleMembersView) : LazyFragmentPresenter<CircleMembersView>(view) {
    private var loadDisposable: Disposable? = null
    private var kickDisposable: Disposable? = null

    /**
     * Number of the last page loaded. It resets to 1 only when a first-page load succeeds, and
     * grows by one per successful load-more.
     */
    private var page = 1
    /**
     * On success the member is marked as shot off in place and handed back with its position, so
     * the view can update that row.
     */
    fun kickMember(userId: String, qid: String, member: CircleMember, position: Int) {
        ApiManager.instance.getCircleApi().removeMember(mapOf("userId" to userId, "qId" to qid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        postEvent(KEY_KICK_MEMBER_FAIL)
                    }

                    override fun onData(data: Optional<Any>) {
                        member.isShotOff = true
                        postEvent(KEY_KICK_MEMBER_SUCCESS, member, position)
                    }
                }).also {
                    // Only the latest kick is tracked; an earlier request still running is not
                    // disposed here.
                    kickDisposable = it
                }
    }

    fun toggleFollow(member: CircleMember, position: Int) {
        val followId = member.userId
        if (followId.isNullOrEmpty()) {
            return
        }
        // Follow and unfollow share one call. The target state is the inverse of the current flag,
        // and the flag and fan count change only once the request succeeds.
        val follow = !member.isFollowed
        SocialActions.followUser(followId, follow, onSuccess = {
            member.isFollowed = follow
            if (follow) {
                member.fansCount++
            } else {
                member.fansCount--
            }
            postEvent(KEY_FOLLOW_SUCCESS, member, position)
        })
    }

    fun loadMembers(circleId: String) {
        view.showLoading()

        // Cancels any first-page or load-more request in flight, so a stale page cannot reach the
        // view after a refresh.
        loadDisposable?.dispose()
        ApiManager.instance.getCircleApi().getCircleMembers(circleId, 1, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CircleMemberList>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        showError()
                    }

                    override fun onData(data: Optional<CircleMemberList>) {
                        // The counter resets only on success, so a failed refresh leaves the old
                        // page number for load-more.
                        page = 1
                        val members = data.orNull()?.list
                        // A null body and an empty list both show the empty state.
                        if (members.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            postEvent(KEY_MEMBERS_SUCCESS, members)
                        }
                    }
                }).also {
                    loadDisposable = it
                }
    }

    /**
     * Asks for page + 1. The counter only grows on success, so a failed load-more retries the same
     * page.
     */
    fun loadMoreMembers(circleId: String) {
        loadDisposable?.dispose()
        ApiManager.instance.getCircleApi().getCircleMembers(circleId, page + 1, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CircleMemberList>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        postEvent(KEY_MORE_MEMBERS_FAILED)
                    }

                    override fun onData(data: Optional<CircleMemberList>) {
                        page++
                        val members = data.orNull()?.list
                        // Members may be null here; dispatchEvent turns that into an empty list
                        // for appendMembers.
                        postEvent(KEY_MORE_MEMBERS_SUCCESS, members)
                    }
                }).also {
                    loadDisposable = it
                }
    }

    /**
     * 订阅者关注状态发生变更事件处理
     */
    fun handleFollowEvent(members: List<CircleMember>, event: FollowAuthorEvent) {
        // The search runs on the io scheduler and its result is delivered on the main thread, but
        // the member objects are changed on the io thread.
        Single.create<Int>(FollowStateEmitter(members, event))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Int> {
                    // A user who is not in the list arrives here and is dropped silently.
                    override fun onError(e: Throwable) { }

                    override fun onSubscribe(d: Disposable) { }

                    override fun onSuccess(t: Int) {
                        postEvent(KEY_HANDLE_FOLLOW_EVENT_SUCCESS, t)
                    }
                })
    }

    /**
     * Applies the follow change to the first member whose userId matches and emits that member's
     * index. It emits an error if no member matches.
     */
    private class FollowStateEmitter(private val members: List<CircleMember>, private val event: FollowAuthorEvent) : SingleOnSubscribe<Int> {
        override fun subscribe(e: SingleEmitter<Int>) {
            members.forEachIndexed { index, author ->
                if (author.userId == event.userId) {
                    author.isFollowed = event.followed
                    if (event.followed) {
                        author.fansCount++
                    } else {
                        author.fansCount--
                    }
                    e.onSuccess(index)
                    return
                }
            }
            e.onError(Throwable("No such CircleMember"))
        }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            // This is an unchecked cast. It holds because KEY_MEMBERS_SUCCESS is only posted with
            // a non-empty list.
            KEY_MEMBERS_SUCCESS -> view.showMembers(data[0] as MutableList<CircleMember>)
            // A position of -1 means the payload was not an Int.
            KEY_HANDLE_FOLLOW_EVENT_SUCCESS -> view.onHandleFollowSuccess(data[0] as? Int ?: -1)
            KEY_MORE_MEMBERS_SUCCESS -> view.appendMembers(data[0] as? MutableList<CircleMember> ?: mutableListOf())
            KEY_MORE_MEMBERS_FAILED -> view.onLoadMoreFailed()
            KEY_FOLLOW_SUCCESS -> view.onFollowSuccess(data[0] as CircleMember, data[1] as Int)
            KEY_KICK_MEMBER_FAIL -> view.onKickFail()
            // A missing position falls back to -1, but a missing member fails the cast to the
            // non-null CircleMember.
            KEY_KICK_MEMBER_SUCCESS -> view.onKickSuccess(data.getOrNull(0) as CircleMember, data.getOrNull(1) as? Int ?: -1)
            else -> {
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Requests are dropped when the fragment stops, so no callback reaches a stopped view.
        loadDisposable?.dispose()
        kickDisposable?.dispose()
    }
    companion object {
        private const val KEY_MEMBERS_SUCCESS = "KEY_MEMBERS_SUCCESS"
        private const val KEY_MORE_MEMBERS_FAILED = "KEY_MORE_MEMBERS_FAILED"
        private const val KEY_MORE_MEMBERS_SUCCESS = "KEY_MORE_MEMBERS_SUCCESS"
        private const val KEY_HANDLE_FOLLOW_EVENT_SUCCESS = "KEY_HANDLE_FOLLOW_EVENT_SUCCESS"
        private const val KEY_FOLLOW_SUCCESS = "KEY_FOLLOW_SUCCESS"
        private const val KEY_KICK_MEMBER_SUCCESS = "KEY_KICK_MEMBER_SUCCESS"
        private const val KEY_KICK_MEMBER_FAIL = "KEY_KICK_MEMBER_FAIL"
    }
}
