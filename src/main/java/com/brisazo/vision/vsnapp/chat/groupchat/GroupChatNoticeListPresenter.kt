/*
 * Fetches a group chat's room info, a chat login and pages of its notices, and hands each result
 * to the activity's view. Each successful response is posted as an event under its own key, and
 * dispatchEvent routes it to the matching view callback. Those callbacks run on the main thread,
 * since every request observes there. Notice paging keeps lastNoticeId as a cursor between calls,
 * so a first-page load resets it before more pages are asked for.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import com.google.common.base.Optional
import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.GroupChatSingleObserver
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupChatNoticeListPresenter(view: GroupChatNoticeListView) :
    ActivityPresenter<GroupChatNoticeListView>(view) {

    /**
     * Event keys that link each posted result to its view callback in dispatchEvent; each must
     * stay distinct.
     */
    private val listKey = "live_data"
    private val moreListKey = "live_data_more"
    private val roomInfoKey = "live_data_room_info"
    private val loginKey = "live_data_chat_login"

    /**
     * Id of the last notice received, sent as lastId; an empty value requests the first page.
     */
    var lastNoticeId = ""
    /**
     * Not sent with the request; the view compares each page's size with it to judge whether more
     * notices remain.
     */
    val pageSize = 10

    fun loadRoomInfo(groupId: String) {
        val disposable = ApiManager
            .relationApi
            .getGroupChatRoomInfo(groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<GroupChatRoomInfo>() {
                // A room info failure hides the loading state and shows the server message, or an
                // empty string when there is none.
                override fun onFailure(code: Int, message: String?) {
                    view.hideLoading()
                    view.showError(message ?: "")
                }

                override fun onData(data: Optional<GroupChatRoomInfo>) {
                    // orNull turns an empty Optional into null, which the view receives as null
                    // room info.
                    postEvent(roomInfoKey, data.orNull())
                }
            })

        addDisposable(disposable)
    }

    fun loadNotices(sessionId: String, isMore: Boolean) {
        // A fresh load drops the cursor so the request starts from the first page again.
        if (!isMore) {
            lastNoticeId = ""
        }
        val disposable = ApiManager
                .jinDaShiApi
                .getRoomNoticeList(sessionId, lastId = lastNoticeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : GroupChatSingleObserver<List<GroupChatNotice>>() {
                    override fun onFailure(code: Int, message: String?) {
                        // A failed notice request only hides loading; no error message is shown.
                        view.hideLoading()
                    }

                    override fun onData(data: Optional<List<GroupChatNotice>>) {
                        val dataList = data.orNull()
                        if (isMore) {
                            postEvent(moreListKey, dataList)
                        } else {
                            postEvent(listKey, dataList)
                        }

                        // The last notice id is the paging cursor for the next request
                        if (dataList != null && dataList.isNotEmpty()) {
                            // For example, if a page ends with a notice whose id is 21, the next
                            // load-more request passes lastId "21"; an empty or null page keeps
                            // the previous cursor.
                            lastNoticeId = dataList[dataList.size-1].id.toString()
                        }
                    }
                })

        addDisposable(disposable)
    }

    fun loadLogin(sourceId: String?) {
        // A null source id makes no request and gives no callback.
        if (sourceId != null) {
            val disposable = ApiManager
                    .jinDaShiApi
                    .roomLogin(sourceId, UserHelper.getToken3())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : GroupChatSingleObserver<GroupChatLogin>() {
                        override fun onFailure(code: Int, message: String?) {
                            view.hideLoading()
                            view.showError(message ?: "")
                        }

                        override fun onData(data: Optional<GroupChatLogin>) {
                            postEvent(loginKey, data.orNull())
                        }
                    })

            addDisposable(disposable)
        }
    }

    override fun dispatchEvent(event: String, vararg values: Any?) {
        super.dispatchEvent(event, *values)
        if (event == listKey) {
            // as? gives null instead of throwing when the value is null or not of the expected
            // type, and each view callback accepts null.
            view.onNotices(values[0] as? ArrayList<GroupChatNotice>)
        } else if (event == moreListKey) {
            view.onMoreNotices(values[0] as? ArrayList<GroupChatNotice>)
        } else if (event == roomInfoKey) {
            view.onRoomInfo(values[0] as? GroupChatRoomInfo)
        } else if (event == loginKey) {
            view.onLoginInfo(values[0] as? GroupChatLogin)
        }
    }
}
