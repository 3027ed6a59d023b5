/*
 * Loads notice messages for one tab type and hands each result to the view. loadNotices cancels
 * any request still in flight and maps the tab type to a request tag. It then calls the
 * page-numbered novelty API, or the time-cursored messages API when the type is "warning", and
 * observes the result on the main thread. Successful data is posted under one of two keys, for a
 * first page or for more. dispatchEvent maps those same keys onto showLiveList and showMoreList.
 */
package com.brisazo.vision.vsnapp.me.noticev2.novelty.presenter

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.user.MessageData
import com.brisazo.data.user.MessagesList
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.noticev2.novelty.view.NoveltyView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class NoveltyPresenter(view: NoveltyView) : LazyFragmentPresenter<NoveltyView>(view) {

    private val liveKey = "liveData"
    private val liveMoreKey = "liveMoreData"

    /**
     * Only the novelty request uses this counter. It is reset to 1 for a fresh load and
     * incremented after each successful response.
     */
    private var page = 1
    private var currentDisposable: Disposable? = null
    /**
     * An unknown type maps to an empty tag. For example, "app_notice_hot" becomes "hot".
     */
    private fun typeToTag(type: String) : String {
        return when (type) {
            "app_notice_system" -> "system"
            "app_notice_welfare" -> "welfare"
            "app_notice_hot" -> "hot"
            "warning" -> "warning"
            else -> ""
        }
    }

    private fun requestNotices(type: String): Single<Result<MessagesList>> {
        return ApiManager.HttpApiFactory.relationApi.getNovelty(page, type)
    }

    private fun requestWarnings(loadMore: Boolean, type: String): Single<Result<MessagesList>> {
        // When loading more, the view's getLastTime is sent as the cursor; a first load sends an
        // empty time.
        val getTime = if (loadMore) view.getLastTime() else ""
        return ApiManager.HttpApiFactory.relationApi.getMessages(getTime, type)
    }

    fun loadNotices(loadMore: Boolean, currentType: String) {
        // Disposing the previous request stops an older, slower response from posting after a
        // newer one.
        currentDisposable?.dispose()
        if (!loadMore) {
            page = 1
        }
        val noticeType = typeToTag(currentType)
        val disposable = when (currentType) {
            "warning" -> {
                requestWarnings(loadMore, noticeType)
            }
            else -> {
                requestNotices(noticeType)
            }
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<MessagesList>() {

                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        // A failed load-more shows the lighter error, while a failed first load
                        // switches to the error view.
                        if (loadMore) view.showError() else view.showErrorView()
                    }

                    override fun onData(value: Optional<MessagesList>) {
                        val data = value.orNull()
                        if (loadMore) {
                            // If the response carries no data, a null list is posted, and
                            // dispatchEvent turns it into an empty list.
                            postEvent(liveMoreKey, data?.list)
                        } else {
                            postEvent(liveKey, data?.list)
                        }

                        // Incremented for warnings too and even for an empty list. A first load
                        // requests page 1 and leaves page at 2, so the next load-more asks for
                        // page 2.
                        page++
                    }

                })
        currentDisposable = disposable
        // Besides being kept for cancellation, the subscription is also registered with the base
        // presenter's disposables.
        addDisposable(disposable)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            liveKey -> {
                // A payload that isn't a list is shown as an empty list instead of failing.
                view.showLiveList(data[0] as? List<MessageData> ?: emptyList())
            }
            liveMoreKey -> {
                view.showMoreList(data[0] as? MutableList<MessageData> ?: emptyList())
            }
        }
    }
}
