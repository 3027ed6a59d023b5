/*
 * Loads the goods rating ranking one page at a time from the network API and passes the rows to
 * the view. loadRankList requests the current page with pageSize items. Each successful response
 * advances the page counter and posts an event key with the row list. dispatchEvent turns that key
 * into a view call: a first-page load replaces the list, and a load-more appends to it. Each call
 * first disposes the previous request's observer, so only the newest request delivers results. A
 * failure shows the error state only on a first-page load.
 */
package com.brisazo.vision.vsnapp.rankingList.ratingRanking

import com.google.common.base.Optional
import com.brisazo.data.PaidProductRankItemData
import com.brisazo.data.PaidProductRankList
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class GoodRankingPresenter(view: GoodsRatingRankView) : LazyFragmentPresenter<GoodsRatingRankView>(view) {

    /**
     * Sent as the page size with every request, so each page asks for 20 rows.
     */
    val pageSize = 20
    /**
     * 1-based number of the next page to request. A fresh load resets it to 1, and each successful
     * response advances it, so after the first page arrives a load-more asks for page 2.
     */
    private var page = 1
    private var disposable: Disposable? = null

    fun loadRankList(loadMore: Boolean = false) {
        if (!loadMore) {
            view.showLoading()
            page = 1
        }
        // Disposing the earlier observer stops a late response from an older request from posting
        // rows or advancing the page a second time.
        disposable?.dispose()
        val observer = object : ResultSingleObserver<PaidProductRankList>() {

            override fun onFailure(code: Int, s: String?) {
                super.onFailure(code, s)
                if (!loadMore) {
                    view.showError()
                }
            }

            override fun onData(value: Optional<PaidProductRankList>) {
                val rankList = value.orNull()
                // Advanced on every successful response, even when the body or its list is null or
                // empty.
                page++
                if (loadMore) {
                    // A null list is posted as it is here; dispatchEvent swaps it for an empty
                    // list before appending.
                    postEvent("show_more_good_rank_data", rankList?.list)
                } else {
                    // A missing or empty first page shows the empty state instead of an empty
                    // list.
                    if (rankList == null || rankList.list.isNullOrEmpty()) {
                        view.showEmpty()
                    } else {
                        postEvent("show_good_rank_data", rankList.list)
                    }
                }
            }

        }
        // Results are observed on the main thread because the callbacks touch the view.
        HttpApiFactory.instance.getNewOrderApi().getGoodsRatingRank(page, pageSize).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        // The reference is kept so the next call can dispose this request. It is also registered
        // with the base presenter through addDisposable.
        disposable = observer
        addDisposable(observer)
    }

    override fun dispatchEvent(
        key: String,
        vararg data: Any?
    ) {
        super.dispatchEvent(key, *data)
        when (key) {
            "show_more_good_rank_data" -> {
                // The safe cast gives null for a null or non-list payload, and that null becomes
                // an empty list. Only the list type is checked at runtime, not its element type.
                val result = data[0] as? MutableList<PaidProductRankItemData>
                view.appendRankList(result ?: arrayListOf())
            }
            "show_good_rank_data" -> {
                val result = data[0] as? MutableList<PaidProductRankItemData>
                view.showRankList(result ?: arrayListOf())
            }
        }
    }

}
