package com.brisazo.vision.vsnapp.chat.groupchat

import com.google.common.base.Optional
import com.brisazo.data.groupchat.PushState
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Settings of one group chat: message push, pinning the chat to the top, muting all members (a
 * teacher's switch) and leaving the group.
 */
class GroupChatSettingPresenter(view: GroupChatSettingView) :
    ActivityPresenter<GroupChatSettingView>(view) {

    fun loadPushState() {
        val groupId = view.groupId ?: return
        ApiManager.relationApi.getGroupChatPushState(groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<PushState>() {
                override fun onData(value: Optional<PushState>) {
                    view.setPushState(value.orNull())
                }
            })
            .also { addDisposable(it) }
    }

    /**
     * On failure the switch goes back to the state it had before.
     */
    fun updatePushState(state: PushState) {
        ApiManager.relationApi.updateGroupChatPushState(state)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Any>() {
                override fun onData(value: Optional<Any>) {
                    view.setPushState(state)
                }

                override fun onFailure(code: Int, msg: String?) {
                    view.showToast(msg)
                    view.setPushState(PushState(state.groupChatId, state.allowMsgPush != true))
                }
            })
            .also { addDisposable(it) }
    }

    fun loadTopState(groupId: Int?) {
        groupId ?: return
        val userId = UserHelper.getUser().userId ?: return
        ApiManager.chatApi.isGroupTop(userId, groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Boolean>() {
                override fun onData(value: Optional<Boolean>) {
                    view.setTopState(value.orNull())
                }
            })
            .also { addDisposable(it) }
    }

    /**
     * On failure the switch goes back to the state it had before.
     */
    fun toggleTop(groupId: Int, isTop: Boolean, loginRoomId: Int?) {
        val params = hashMapOf<String, Any>("groupChatId" to groupId, "top" to isTop)
        loginRoomId?.let { params["roomId"] = it }
        ApiManager.chatApi.toggleGroupTop(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Any>() {
                override fun onData(value: Optional<Any>) {
                    view.setTopState(isTop)
                }

                override fun onFailure(code: Int, msg: String?) {
                    view.showToast(msg)
                    view.setTopState(!isTop)
                }
            })
            .also { addDisposable(it) }
    }

    /**
     * The switch follows the StatusEvent that the room's mute message brings back.
     */
    fun muteGroupChat(groupId: Int?, mute: Boolean) {
        groupId ?: return
        ApiManager.chatApi.muteGroupChat(groupId, hashMapOf("mute" to mute))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Any>() {
                override fun onData(value: Optional<Any>) {
                }

                override fun onFailure(code: Int, msg: String?) {
                    view.showToast(msg)
                }
            })
            .also { addDisposable(it) }
    }

    fun quitGroupChat(groupId: String) {
        ApiManager.relationApi.leaveGroupChat(groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Any>() {
                override fun onData(value: Optional<Any>) {
                    view.onGroupDismissed(groupId)
                }

                override fun onFailure(code: Int, msg: String?) {
                    view.showToast(msg)
                }
            })
            .also { addDisposable(it) }
    }
}
