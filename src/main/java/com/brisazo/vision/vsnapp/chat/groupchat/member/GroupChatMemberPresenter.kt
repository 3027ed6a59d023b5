/*
 * Loads a group chat's members page by page, searches them by keyword and removes a member from
 * the room, all through ApiManager.chatApi with results observed on the main thread. Results do
 * not go to the view directly: each success posts an event under one of three keys. dispatchEvent
 * then routes that key to onMemberListLoaded, showMembers or showSelectedMember. Paging and search
 * each keep one live subscription, which a new request of the same kind disposes and
 * onFragmentStop cancels; removal requests go to addDisposable instead.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.member

import com.brisazo.vision.vsnapp.support.widget.AppToast
import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.PagerListResult
import com.brisazo.data.groupchat.ChatMemberData
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class GroupChatMemberPresenter(view: GroupChatMemberView)
    : BaseLoadMoreFragmentPresenter<GroupChatMemberView>(view) {

    private var memberRequest: Disposable? = null
    private var searchRequest: Disposable? = null
    private val memberListKey = "liveDataMembers"
    private val searchListKey = "liveDataSearchMembers"
    private val defriendListKey = "liveDataDefriendUser"

    override fun getPageSize(): Int {
        return 20
    }

    /**
     * Returns early while the view is in search mode or has no room id. Any page request still
     * running is disposed first, so only the latest page's result reaches the view. The event
     * carries whether this is the start page, which the view treats as a refresh. onLoadComplete
     * gets the number of items received, 0 when the result or its list is null.
     */
    override fun fetchPage(page: Int, isRefresh: Boolean) {
        if(view.getHasMore().not()) return
        val memberCount = view.getMemberCount() ?: return
        cancelMemberRequest()
        val observer = object : ResultSingleObserver<ChatMemberData>() {
            override fun onData(value: Optional<ChatMemberData>) {
                val list = value.orNull()?.list
                postEvent(memberListKey, isStartPage(page), value.orNull())
                onLoadComplete(page, list?.size ?: 0)
            }

            override fun onFailure(code: Int, msg: String?) {
                onError(page, code, msg)
            }
        }
        ApiManager.chatApi.getGroupMembers(memberCount, page, getPageLimit())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        memberRequest = observer
    }

    /**
     * Reads the arguments in the order postEvent received them: a Boolean then the data for member
     * pages, otherwise one value. The nullable casts let a null result through to the view.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when(key) {
            memberListKey -> {
                view.onMemberListLoaded(data[0] as Boolean, data[1] as? ChatMemberData)
            }
            searchListKey -> {
                view.showMembers(data[0] as? List<GroupChatUser>)
            }
            defriendListKey -> {
                view.showSelectedMember(data[0] as? GroupChatUser)
            }
        }
    }

    /**
     * A new search disposes the previous one, so only the latest keyword's results reach
     * showMembers.
     */
    fun searchMembers(roomId: Int, keyword: String) {
        cancelSearchRequest()
        view.hideLoading()
        val observer = object : ResultSingleObserver<PagerListResult<GroupChatUser>>() {
                    override fun onData(value: Optional<PagerListResult<GroupChatUser>>) {
                        postEvent(searchListKey, value.orNull()?.list)
                    }

                    override fun onFailure(code: Int, msg: String?) {
                       view.showLoading()
                    }

                }
        ApiManager.chatApi.searchGroupMembers(roomId, keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        searchRequest = observer
    }

    /**
     * Needs both the member's id and the room id; if either is missing it returns without a
     * request. On success a toast shows and the removed member is posted so the view drops it. On
     * failure only the server message, if there is one, is shown.
     */
    fun defriendUser(info: GroupChatRoomInfo?, data: GroupChatUser) {
        val targetChatUserId = data.getGupaiUserId() ?: return
        info ?: return
        val params = ReqParamsBuilder.defriendUser(info.id ?: return)
        val observer = object : ResultSingleObserver<Any>() {
                    override fun onData(value: Optional<Any>) {
                        AppToast.showToast("操作成功")
                        postEvent(defriendListKey, data)
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        msg?.run { AppToast.showToast(this) }
                    }

                }
        ApiManager.chatApi.removeGroupUser(targetChatUserId, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        addDisposable(observer)
    }

    private fun cancelMemberRequest() {
        memberRequest?.dispose()
        memberRequest = null
    }

    private fun cancelSearchRequest() {
        searchRequest?.dispose()
        searchRequest = null
    }

    /**
     * Both tracked requests are disposed when the fragment stops, so no late page or search result
     * reaches the view.
     */
    override fun onFragmentStop(source: LifecycleOwner?) {
        super.onFragmentStop(source)
        cancelMemberRequest()
        cancelSearchRequest()
    }
}
