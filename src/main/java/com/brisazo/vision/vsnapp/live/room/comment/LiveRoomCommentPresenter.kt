/*
 * Runs the network and follow actions behind the live-room comment screen and hands their results
 * to a LiveRoomCommentView. Each action posts its result under a string key, and dispatchEvent
 * matches that key and calls the matching view method. Requests are registered with addDisposable,
 * and the block request is also kept in its own field.
 */
package com.brisazo.vision.vsnapp.live.room.comment

import com.google.common.base.Optional
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.param.RoomBlockParam
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class LiveRoomCommentPresenter(view: LiveRoomCommentView) : LazyFragmentPresenter<LiveRoomCommentView>(view) {

    /**
     * Holds only the latest block request, so blockComment can cancel it before starting another.
     */
    private var disposable: Disposable? = null

    /**
     * 关注（取消关注）用户
     */
    fun toggleFollow(anchorInfo: AnchorInfo) {
        val userId: String? = anchorInfo.userId
        if (userId.isNullOrEmpty()) return
        // The target state is the inverse of the current one: a user who is not followed and has
        // 10 fans becomes followed, and the callback sets fansCount to 11.
        val follow: Boolean = anchorInfo.isFollowed.not()
        SocialActions.followUser(anchorInfo.userId ?: "", follow, {
            anchorInfo.isFollowed = follow
            if (follow) {
                anchorInfo.fansCount++
            } else {
                anchorInfo.fansCount--
            }
            postEvent("follow_user_success", anchorInfo)
        })
    }

    /**
     * 加载用户个人信息
     */
    fun loadUserInfo(userId: String?, tempCode: String?) {
        // No request is made without a user id, and a null tempCode is sent as an empty string.
        if (userId.isNullOrEmpty()) return
        HttpApiFactory.relationApi.getRoomAnchorInfo(userId, tempCode ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<AnchorInfo>() {
                    override fun onData(result: Optional<AnchorInfo>) {
                        // An empty result posts nothing, so the view is not called.
                        result.orNull()?.let { data ->
                            postEvent("key_show_user_info", data)
                        }
                    }
                })
                .let { addDisposable(it) }
    }

    /**
     * 禁言
     */
    fun blockComment(param: RoomBlockParam) {
        // Cancels any earlier block request so only the latest one can report back.
        disposable?.dispose()
        HttpApiFactory.relationApi.blockRoomUser(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, error: String?) {
                        super.onFailure(code, error)
                        // A null error message is posted as an empty string.
                        postEvent("room_comment_block_failed", error ?: "")
                    }

                    override fun onData(result: Optional<Any>) {
                        postEvent("room_comment_block_success", param)
                    }
                })
                .let {
                    disposable = it
                    addDisposable(it)
                }
    }

    override fun dispatchEvent(eventKey: String, vararg data: Any?) {
        super.dispatchEvent(eventKey, *data)
        // Each key posted in this presenter has a branch here, and other keys only reach the
        // superclass.
        when (eventKey) {
            "key_show_user_info" -> {
                (data[0] as? AnchorInfo)?.let { view.showUserInfo(it) }
            }
            "follow_user_success" -> {
                (data[0] as? AnchorInfo)?.let {
                    view.onFollowSuccess(it)
                }
            }
            "room_comment_block_failed" -> {
                view.onBlockFailed(data[0] as? String)
            }
            "room_comment_block_success" -> {
                view.onBlockSuccess(data[0] as RoomBlockParam)
            }
        }
    }
}
