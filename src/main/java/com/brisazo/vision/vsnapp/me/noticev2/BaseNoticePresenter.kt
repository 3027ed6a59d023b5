/*
 * Loads one page of notices per call and hands it to a NoticeListView. loadNotices picks an
 * endpoint, observes on the main thread and posts the result under one of two keys. dispatchEvent
 * then maps the first-page key to showMessages and the load-more key to appendMessages. Failures
 * call showError on a first load and finishRefresh on a load-more.
 */
package com.brisazo.vision.vsnapp.me.noticev2

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.user.MessageData
import com.brisazo.data.user.MessagesList
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.Single

class BaseNoticePresenter(view: NoticeListView) : LazyFragmentPresenter<NoticeListView>(view) {

    /**
     * These keys link postEvent to dispatchEvent and tell first-page results apart from load-more
     * results.
     */
    private val liveDataKey: String
    private val liveMoreDataKey: String
    private var disposable: Disposable? = null

    init {
        liveDataKey = "liveData"
        liveMoreDataKey = "liveMoreData"
    }

    /**
     * The "system" type uses a separate endpoint that takes no type; the time cursor is
     * view.lastTime only when loading more.
     */
    private fun requestNotices(isLoadMore: Boolean, noticeType: String): Single<Result<MessagesList>> {
        if (noticeType == "system") {
            return HttpApiFactory.relationApi.getNoticeMessages(if (isLoadMore) view.lastTime else "")
        }
       return HttpApiFactory.relationApi.getMessages(if (isLoadMore) view.lastTime else "", noticeType)
    }


    fun loadNotices(type: String, isLoadMore: Boolean) {

        // Disposing the previous request keeps an earlier response from being delivered after a
        // newer call.
        disposable?.dispose()
        val request = requestNotices(isLoadMore, type)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<MessagesList>() {
            override fun onFailure(code: Int, desc: String?) {
                super.onFailure(code, desc)
                if (isLoadMore) {
                    view.finishRefresh()
                } else {
                    view.showError()
                }
            }

            override fun onData(value: Optional<MessagesList>) {
                val messagesList = value.orNull()
                if (isLoadMore) {
                    // An empty body posts a null list, and dispatchEvent turns it into an empty
                    // list.
                    postEvent(liveMoreDataKey, messagesList?.list)
                } else {
                    postEvent(liveDataKey, messagesList?.list)
                }
            }

        }
        request.subscribeWith(observer)
        disposable = observer
        addDisposable(observer)
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        if (key == liveDataKey) {
            // A first-page payload that is not a list becomes an empty list, which leads the view
            // to its empty state.
            view.showMessages(data[0] as? List<MessageData> ?: emptyList())
        } else if (key == liveMoreDataKey) {
            view.appendMessages(data[0] as? MutableList<MessageData> ?: emptyList())
        }
    }
}
