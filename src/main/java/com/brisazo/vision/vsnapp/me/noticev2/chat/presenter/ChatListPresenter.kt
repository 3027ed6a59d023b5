/*
 * Loads chat sessions page by page and deletes private chats for a ChatListView. Both network
 * calls observe on the main thread, and their successful results are posted as keyed events that
 * dispatchEvent turns into the matching view call. Load failures call the view directly. Each load
 * disposes the previous one, so only the latest page request can still deliver.
 */
package com.brisazo.vision.vsnapp.me.noticev2.chat.presenter

import com.google.common.base.Optional
import com.brisazo.data.ChatType
import com.brisazo.data.NoticeChat
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.noticev2.chat.contract.ChatListView
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ChatListPresenter(view: ChatListView) : LazyFragmentPresenter<ChatListView>(view) {
    private val liveDataKey = "liveData"
    private val liveMoreDataKey = "liveMoreData"
    private val liveDeleteSuccessKey = "liveDeleteSuccess"

    private val pageSize = 50
    /**
     * The latest load request, kept so that the next loadSessions call can dispose it; it is also
     * registered through addDisposable.
     */
    private var disposable: Disposable? = null

    /**
     * With isRefresh true it pages on from the view's last chat and appends the results through
     * showMoreChats; with false it fetches the first page and replaces the list through showChats.
     */
    fun loadSessions(isRefresh: Boolean) {
        disposable?.dispose()
        // Page after the last loaded chat; group chats also pass their id
        val lastChat = if (isRefresh) view.getLastChat() else null
        val lastTime = lastChat?.lastChatTime
        // For a group chat whose id is "42" this passes 42; a non-numeric id or a private chat
        // passes null.
        val lastChatId = if (lastChat?.chatType == ChatType.GROUP_CHAT) lastChat.id?.toIntOrNull() else null
        val observer = ApiManager
                .gpChatApi
                .getAllMessages(pageSize, lastTime, lastChatId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<List<NoticeChat>>() {
                    override fun onData(value: Optional<List<NoticeChat>>) {
                        value.orNull().also {
                            if (isRefresh) {
                                postEvent(liveMoreDataKey, it)
                            } else {
                                postEvent(liveDataKey, it)
                            }
                        }
                    }

                    // super.onFailure runs first, then a paging failure and a first-page failure
                    // each show their own error view.
                    override fun onFailure(i: Int, s: String?) {
                        super.onFailure(i, s)
                        if (isRefresh) {
                            view.showRefreshError()
                        } else {
                            view.showError()
                        }
                    }
                })
        disposable = observer
        addDisposable(observer)
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun deleteChat(chat: NoticeChat) {
        // Only private chats are deleted; any other type returns without a request or a view
        // change.
        if (chat.chatType != ChatType.PRIVATE_CHAT) {
            return
        }
        ApiManager
                .relationApi
                .removeSession(chat.sessionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onData(value: Optional<Any>) {
                        // The view removes the chat only after the server confirms, through the
                        // delete-success event.
                        postEvent(liveDeleteSuccessKey, chat)
                        AppToast.showToast("删除成功")
                    }

                    override fun onFailure(i: Int, s: String?) {
                        super.onFailure(i, s)
                    }
                })
                .apply(this::addDisposable)
    }

    /**
     * Each payload is read from data[0] with a safe cast, so a payload of the wrong type becomes
     * an empty list or a null chat instead of throwing.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        if (key == liveDataKey) {
            val chats = data[0] as? List<NoticeChat>
            view.showChats(chats ?: listOf())
        } else if (key == liveMoreDataKey) {
            val chats = data[0] as? List<NoticeChat>
            view.showMoreChats(chats ?: listOf())
        } else if (key == liveDeleteSuccessKey) {
            view.removeChat(data[0] as? NoticeChat)
        }
    }
}
