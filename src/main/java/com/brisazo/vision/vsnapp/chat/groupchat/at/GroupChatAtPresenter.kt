/*
 * Loads the members of a group chat room page by page and runs keyword searches, handing the
 * results to a GroupChatAtView. Each request cancels the previous one of its kind. Results are
 * observed on the main thread and sent through postEvent under membersKey or searchKey, and
 * dispatchEvent unpacks them into updateMembers or showSearchResults. Both kinds of request are
 * cancelled when the fragment stops.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.at

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.PagerListResult
import com.brisazo.data.groupchat.ChatMemberData
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class GroupChatAtPresenter(
    view: GroupChatAtView
) : BaseLoadMoreFragmentPresenter<GroupChatAtView>(view) {
    private val membersKey = "liveDataMembers"
    private val searchKey = "liveDataSearchMembers"
    private var membersCall: Disposable? = null
    private var searchCall: Disposable? = null

    override fun getPageSize(): Int {
        return 20
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // The argument order follows the postEvent calls below. For members it is the start-page
        // flag and then the member data; for a search it is the list alone.
        when (key) {
            membersKey -> {
                view.updateMembers(data[0] as Boolean, data[1] as? ChatMemberData)
            }
            searchKey -> {
                view.showSearchResults(data[0] as? List<GroupChatUser>)
            }
        }
    }

    override fun fetchPage(pageNo: Int, isRefresh: Boolean) {
        // Returns without making a request when the view is detached or has no room id.
        if (!view.isViewAttached()) {
            return
        }
        val roomId = view.getRoomId() ?: return
        // Cancelling the earlier page request keeps a late reply from being applied after a newer
        // one.
        disposeMembersCall()
        val observer = object : ResultSingleObserver<ChatMemberData>() {
            override fun onFailure(errorCode: Int, msg: String?) {
                onError(pageNo, errorCode, msg)
            }

            override fun onData(data: Optional<ChatMemberData>) {
                val value = data.orNull()
                // The count passed to onLoadComplete is 0 when the data or its list is null, and
                // 20 for a full page of 20 members.
                val size = value?.list?.size ?: 0
                postEvent(membersKey, isStartPage(pageNo), value)
                onLoadComplete(pageNo, size)
            }
        }
        ApiManager.gpChatApi.getGroupMembers(
            roomId, pageNo, getPageLimit()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        membersCall = observer
    }

    fun searchMembers(roomId: Int?, keyword: String) {
        roomId?.let {
            // Cancelled so that an older search cannot overwrite the results for a newer keyword;
            // a null room id makes the whole call do nothing.
            disposeSearchCall()
            val observer = object : ResultSingleObserver<PagerListResult<GroupChatUser>>() {
                override fun onFailure(errorCode: Int, msg: String?) {
                    view.showLoading()
                }

                override fun onData(data: Optional<PagerListResult<GroupChatUser>>) {
                    val value = data.orNull()
                    val list = value?.list
                    postEvent(searchKey, list)
                }

            }
            ApiManager.gpChatApi.searchGroupMembers(roomId, keyword)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
            searchCall = observer
        }
    }

    private fun disposeMembersCall() {
        membersCall?.dispose()
        membersCall = null
    }

    private fun disposeSearchCall() {
        searchCall?.dispose()
        searchCall = null
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposeMembersCall()
        disposeSearchCall()
    }
}
