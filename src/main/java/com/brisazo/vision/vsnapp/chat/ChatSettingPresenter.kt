/*
 * Loads and changes the pin-to-top state of a chat session, and loads the other user's profile for
 * ChatSettingActivity. Each request observes on the main thread and posts its result under
 * topStateKey or userInfoKey. dispatchEvent then maps each key to a UserView callback. All
 * subscriptions go through addDisposable. The profile and toggle requests also keep their latest
 * subscription, so a repeat call disposes the earlier one first.
 */
package com.brisazo.vision.vsnapp.chat

import com.google.common.base.Optional
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.eventbus.UserFollowStateEvent
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

class ChatSettingPresenter(view: UserView) : ActivityPresenter<UserView>(view) {

    /**
     * Holds the latest toggle request. It is disposed when a new toggle starts, so an older
     * response cannot overwrite the newer choice.
     */
    private var topDisposable: io.reactivex.disposables.Disposable? = null
    private var userDisposable: io.reactivex.disposables.Disposable? = null
    private val topStateKey = "liveDataUpdateTopSate"
    private val userInfoKey = "liveDataUpdateUserInfo"

    /**
     * A failed request and an empty result both report false, meaning not pinned. A null userId is
     * sent as an empty string.
     */
    fun fetchTopState(withUser: ChatUser) {
        val userId = withUser.userId
        addDisposable(ApiManager
                .chatApi
                .isSessionTop(userId ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Boolean>() {
                    override fun onFailure(code: Int, message: String?) {
                        postEvent(topStateKey, false)
                    }

                    override fun onData(value: Optional<Boolean>) {
                        postEvent(topStateKey, value.or(false))
                    }
                }))
    }

    /**
     * @param withUser 聊天的用户
     */
    fun fetchUser(withUser: String) {
        // Only one profile request stays subscribed at a time. An empty result posts null, which
        // the view ignores.
        userDisposable?.dispose()
        ApiManager
                .chatApi
                .getUserRemark(withUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ChatUser?>() {
                    override fun onData(value: Optional<ChatUser?>) {
                        postEvent(userInfoKey, value.orNull())
                    }
                }.also { userDisposable = it })
        addDisposable(userDisposable)
    }

    fun toggleTop(chatUser: ChatUser?, top: Boolean) {
        val user = chatUser ?: return
        topDisposable?.dispose()
        val params = ReqParamsBuilder.toggleChatTop(user.userId, top)
        ApiManager
                .chatApi
                .toggleSessionTop(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, message: String?) {
                        // On failure the opposite of the requested value is posted. For example, a
                        // box ticked to true goes back to false and is enabled again.
                        postEvent(topStateKey, !top)
                    }

                    // On success the requested state is posted, and bus listeners receive the new
                    // state for this userId.
                    override fun onData(value: Optional<Any>) {
                        postEvent(topStateKey, top)
                        //通知列表更新
                        EventBus.getDefault()
                                .post(UserFollowStateEvent(user.userId, top))
                    }
                }.also { topDisposable = it })
        addDisposable(topDisposable)

    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            // Safe casts turn a payload of the wrong type into null instead of throwing.
            topStateKey -> view.onBlockChanged(data[0] as? Boolean)
            userInfoKey -> view.onChatUserChanged(data[0] as? ChatUser)
        }
    }
}
