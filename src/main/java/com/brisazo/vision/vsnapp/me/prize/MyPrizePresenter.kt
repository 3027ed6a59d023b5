/*
 * Loads the user's winning records one page at a time for PrizeListView. The first page loads each
 * time the fragment becomes visible. A retry also loads page 1, and load-more asks for pageIndex +
 * 1. Results reach the view as events through dispatchIfCreated and are routed in dispatchEvent.
 * At most one request is kept: each new request disposes the previous one, and so does a fragment
 * stop.
 */
package com.brisazo.vision.vsnapp.me.prize

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.live.WinningRecords
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class MyPrizePresenter(view: PrizeListView) : LazyFragmentPresenter<PrizeListView>(view) {

    private var pageIndex = 1

    private var disposable: Disposable? = null

    override fun onVisible() {
        super.onVisible()
        requestPrizes()
    }

    fun requestPrizes(isLoadMore: Boolean = false) {
        // A refresh cancels a pending load-more, and a load-more cancels a pending refresh.
        disposable?.dispose()
        // pageIndex moves forward only when a load-more succeeds. With pageIndex 3, load-more asks
        // for page 4, and a failure leaves it at 3, so the next try asks for page 4 again.
        val request = HttpApiFactory.getRelationApi()
                .getWinningRecords(if (isLoadMore) pageIndex.plus(1) else 1)
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<WinningRecords>() {
            override fun onFailure(code: Int, message: String?) {
                // A failed load-more only signals the list, while a failed first page switches the
                // screen to its error state.
                if (isLoadMore) {
                    postEvent("show_prize_more_error")
                } else {
                    showError()
                }
            }

            override fun onData(data: Optional<WinningRecords>) {
                val winningRecords = data.orNull()
                if (isLoadMore) {
                    pageIndex++
                    dispatchIfCreated("show_prize_more_list", winningRecords)
                } else {
                    // A fresh first page resets the paging, so the next load-more asks for page 2.
                    pageIndex = 1
                    dispatchIfCreated("show_prize_list", winningRecords)
                    // A null record set or an empty list shows the empty state, even though the
                    // list event was already sent with no items.
                    if (winningRecords?.list.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                }
            }
        }
        request.subscribeWith(observer)
        // The observer itself is kept as the handle, so the next request or a stop can cancel it.
        disposable = observer
    }

    override fun dispatchEvent(event: String, vararg any: Any) {
        super.dispatchEvent(event, *any)
        when (event) {
            "show_prize_more_list" -> {
                // The safe cast and the empty-list fallback turn a missing or null payload into an
                // empty page.
                view.appendPrizes((any[0] as? WinningRecords)?.list ?: mutableListOf())
            }
            "show_prize_more_error" -> {
                view.showLoadMoreError()
            }
            "show_prize_list" -> {
                view.showPrizes((any[0] as? WinningRecords)?.list ?: mutableListOf())
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Cancels any request still in flight, so no result reaches the view after the fragment
        // stops.
        disposable?.dispose()
    }
}
