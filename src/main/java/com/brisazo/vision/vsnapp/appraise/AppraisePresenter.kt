/*
 * Loads ratings for one target in pages and hands the results to AppraiseListView. A full load
 * resets paging, cancels the previous subscription and fetches the rating summary and page 1
 * together, merging them into one Appraise. A load-more fetches the current page alone. Results
 * travel as keyed events through postEvent and reach the view in dispatchEvent. The page counter
 * advances only on success, so a failed request asks for the same page again.
 */
package com.brisazo.vision.vsnapp.appraise

import com.google.common.base.Optional
import com.brisazo.data.Appraise
import com.brisazo.data.AppraiseData
import com.brisazo.data.Result
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.functions.BiFunction
import io.reactivex.Single

class AppraisePresenter(view: AppraiseListView)
    : LazyFragmentPresenter<AppraiseListView>(view) {

    /**
     * Next page to request: 1 for a full load, 2 after it succeeds, 3 after the first load-more,
     * and so on.
     */
    private var page = 1
    /**
     * Holds the most recent subscription; a full load disposes it before starting another.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    /**
     * The keys match the ones loadAppraises posts. A load-more payload that is null or not a list
     * reaches the view as an empty list.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "key_show_data" -> view.showAppraise(data[0] as? Appraise)
            "key_show_more_data" -> view.showAppraiseList(data[0] as? MutableList<AppraiseData> ?: mutableListOf())
            "key_show_data_error" -> view.showError()
            "key_show_more_error" -> view.showLoadMoreError()
        }
    }

    fun loadAppraises(targetType: Int, targetId: Int, showMore: Boolean) {
        if (showMore) {
            disposable = HttpApiFactory.relationApi
                    .getGoodsRatingList(targetType, targetId, page)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(object : ResultSingleObserver<Appraise>() {
                        // A failed load-more keeps the list and only ends the footer's loading
                        // state, so scrolling to the end asks for the same page again.
                        override fun onFailure(code: Int, errorMsg: String?) {
                            super.onFailure(code, errorMsg)
                            postEvent("key_show_more_error")
                        }
                        override fun onData(value: Optional<Appraise>) {
                            val appraise = value.orNull()
                            // Advances even when the response carries no list.
                            page += 1
                            postEvent("key_show_more_data", appraise?.list)
                        }
                    })
        } else {
            page = 1
            // Cancels the most recent pending request so its response cannot arrive after the page
            // reset.
            disposable?.dispose()
            disposable = HttpApiFactory.run {
                // Both calls must finish before the merger runs. Page is 1 here, so the list call
                // fetches the first page.
                Single.zip(relationApi.getGoodsRatingInfo(targetType, targetId),
                        relationApi.getGoodsRatingList(targetType, targetId, page), ResultMerger)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(object : ResultSingleObserver<Appraise>() {
                            // Both the full load and load-more report failure to the view.
                            override fun onFailure(code: Int, errorMsg: String?) {
                                super.onFailure(code, errorMsg)
                                postEvent("key_show_data_error")
                            }
                            override fun onData(value: Optional<Appraise>) {
                                val appraise = value.orNull()
                                page += 1
                                postEvent("key_show_data", appraise)
                            }
                        })
            }
        }
        // Each subscription, load-more included, is handed to addDisposable.
        addDisposable(disposable)
    }

    /**
     * Combines the summary call and the list call into one Result for ResultSingleObserver.
     */
    private object ResultMerger : BiFunction<Result<Appraise>, Result<Appraise>, Result<Appraise>> {
        override fun apply(info: Result<Appraise>, list: Result<Appraise>): Result<Appraise> {
            return Result<Appraise>().apply {
                // A summary failure takes precedence: if both fail, the result carries the
                // summary's code and message. With the summary succeeding and the list failing,
                // the list's code and message are used and data stays unset.
                if (!info.isSuccess) {
                    code = info.code
                    message = info.message
                } else if (!list.isSuccess) {
                    code = list.code
                    message = list.message
                } else {
                    // ratingInfo and myRating come from the summary response; the rating list
                    // comes from the list response.
                    data = Appraise(info.data?.ratingInfo, info.data?.myRating, list.data?.list)
                }
            }
        }
    }


}
