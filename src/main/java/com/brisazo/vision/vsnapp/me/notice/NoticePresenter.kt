/*
 * Loads the user's message list from the comment API and hands results to the view through two
 * LiveData streams: one for first loads and load-more, one for pull-to-refresh. onCreate attaches
 * both observers, with the view as lifecycle owner, before it starts the first load, and onDestroy
 * removes them and cancels all subscriptions. All list requests go through requestMessages, which
 * holds at most one list subscription at a time. A video can also be fetched by id on its own
 * subscription, and each kind of failure is reported to the view through its own error method.
 */
package com.brisazo.vision.vsnapp.me.notice

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.data.user.MessageData
import com.brisazo.data.user.MessagesList
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.belromex.mvpframework.presenter.ActivityPresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class NoticePresenter(view: NoticeView) : ActivityPresenter<NoticeView>(view) {

    /**
     * Receives results of first loads and load-more, which the view shows through showMessages;
     * refreshMessageList feeds showRefreshedMessages instead.
     */
    private val messageList = MutableLiveData<List<MessageData>>()

    private val refreshMessageList = MutableLiveData<List<MessageData>>()

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)

        // Observers are attached before the first request so its result reaches the view; the view
        // must be a LifecycleOwner or the casts in observeData throw.
        observeData()
        loadMessages()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        messageList.removeObservers(owner)
        refreshMessageList.removeObservers(owner)

        unsubscribeAll()
    }

    private fun observeData() {
        messageList.observe(getView() as LifecycleOwner, object : Observer<List<MessageData>> {
            override fun onChanged(t: List<MessageData>?) {
                // A null list is replaced by an empty one, so the view never receives null.
                getView().showMessages(t ?: mutableListOf())
            }
        })

        refreshMessageList.observe(getView() as LifecycleOwner, object : Observer<List<MessageData>> {
            override fun onChanged(t: List<MessageData>?) {
                getView().showRefreshedMessages(t ?: mutableListOf())
            }

        })
    }

    fun loadMessages() {
        getView().showLoading()
        requestMessages(false)
    }

    private var loadingMore = false

    fun loadMoreMessages() {
        // Unlike loadMessages, shows no loading state, and it requests with the view's last id.
        loadingMore = true
        requestMessages(false)
        loadingMore = false
    }

    fun refreshMessages() {
        getView().showRefreshing()
        requestMessages(true)
    }

    private var listSubscription: Subscription? = null

    private fun requestMessages(refresh: Boolean) {
        // Loads, load-more and refresh share this one subscription, so starting any of them
        // cancels the one in flight; for example, a refresh started during a load-more drops the
        // load-more result.
        listSubscription?.unsubscribe()

        listSubscription = ApiClient.ApiServiceProvider.getCommentApi().getMessages(if (refresh || loadingMore) {
            // Refresh and load-more pass the view's last id; first loads pass an empty string.
            getView().getLastId()
        } else {
            ""
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<MessagesList>() {
                    override fun onSuccess(data: MessagesList?) {
                        if (refresh) {
                            refreshMessageList.value = data?.list ?: mutableListOf()
                        } else {
                            messageList.value = data?.list ?: mutableListOf()
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                        if (refresh) {
                            getView().showRefreshError()
                        } else {
                            getView().showError()
                        }
                    }
                })

        addSubscription(listSubscription)
    }

    private var videoSubscription: Subscription? = null

    fun fetchVideo(videoId: String) {
        videoSubscription?.unsubscribe()

        // toLong throws NumberFormatException for a non-numeric id before any request is made.
        videoSubscription = ApiClient.ApiServiceProvider.getCommentApi().getVideo(videoId.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<ShortVideo>() {
                    override fun onSuccess(data: ShortVideo?) {
                        getView().showVideo(data)
                    }

                    override fun onError(code: Int, message: String?) {
                        getView().showVideoError()
                    }
                })

        addSubscription(videoSubscription)
    }
}
