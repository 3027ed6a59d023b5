/*
 * Fetches the group chat lists for the fragment; the request runs on the io scheduler and reports
 * on the main thread. Success goes through postEvent under liveDataKey and returns in
 * dispatchEvent, which calls onGroupChatListLoaded, while failure calls showError. Starting a new
 * load cancels the previous one.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.my

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.groupchat.GroupChatList
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable

class MineGroupChatPresenter(view: MineGroupChatView) : LazyFragmentPresenter<MineGroupChatView>(view) {

    private var disposable: Disposable? = null
    private val liveDataKey = "liveDataGroupChatList"

    fun loadGroupChats() {
        // Cancelling the earlier request keeps a slower old response from overwriting a newer one.
        disposable?.dispose()

        val single = ApiManager.chatApi
                .getGroupChat()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<GroupChatList?>() {
            override fun onFailure(code: Int, message: String?) {
                view.showError()
            }

            override fun onData(value: Optional<GroupChatList?>) {
                // An absent value becomes null, which the fragment shows as the empty state.
                val data = value.orNull()
                postEvent(liveDataKey, data)
            }
        }
        single.subscribeWith(observer)
        // Kept both to cancel on the next load and in the presenter's disposables.
        val observerDisposable = observer as Disposable
        disposable = observerDisposable
        addDisposable(observerDisposable)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == liveDataKey) {
            // Anything that isn't a GroupChatList arrives as null.
            view.onGroupChatListLoaded(data[0] as? GroupChatList)
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
    }
}
