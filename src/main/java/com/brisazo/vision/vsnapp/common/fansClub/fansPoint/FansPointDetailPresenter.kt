/*
 * Loads an anchor's fans-club summary and a paged list of fan points, and passes both to a
 * FansPointView. fetchPage zips the two requests into one Combine2, and ResultCombiner merges
 * their success flags. The result is posted under one of two keys, which dispatchEvent turns into
 * view calls. Only one request is kept at a time, because each fetch disposes the previous one
 * first.
 */
package com.brisazo.vision.vsnapp.common.fansClub.fansPoint

import com.google.common.base.Optional
import com.brisazo.data.FansClubDetail
import com.brisazo.data.FansPoint
import com.brisazo.data.PagerListResult
import com.brisazo.data.Result
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import com.brisazo.vision.vsnapp.support.combine.Combine2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

class FansPointDetailPresenter(view: FansPointView, private var anchorId: String?) : BaseLoadMoreFragmentPresenter<FansPointView>(view) {

    /**
     * The single in-flight zip subscription; it is replaced on every fetchPage.
     */
    private var disposable: Disposable? = null
    private var pageSize5 = 20

    private val fansClubKey = "liveDataFansClub"
    private val fansPointsKey = "liveDataFansPoints"

    private fun disposeRequest() {
        disposable?.dispose()
        disposable = null
    }

    override fun fetchPage(page: Int, isRefresh: Boolean) {
        // Without an anchor id nothing is requested, and the view gets no callback at all.
        val id = anchorId ?: return
        val detail: Single<Result<FansClubDetail>>
        // The club summary is fetched only for the first page; later pages zip with a plain Result
        // so the zip still has two sources.
        if (isStartPage(page)) {
            detail = ApiManager.relationApi.getFansClubLevelDetail(id)
        } else {
            detail = Single.just(Result())
        }

        val points = ApiManager.gpAnchorApi.getFansPointDetail(id, page, getPageSize())

        if (isRefresh) {
            view.hideLoading()
        }

        // Cancels the older request so that a slow earlier page cannot update the view after this
        // one.
        disposeRequest()
        disposable = Single.zip(detail, points, ResultCombiner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WrapSingleObserver<Combine2<FansClubDetail, List<FansPoint>>>() {
                    override fun onValue(value: Optional<Combine2<FansClubDetail, List<FansPoint>>>) {
                        val combine = value.orNull()
                        val noError = combine?.success ?: false
                        // A failure is an error only on the first page; on later pages the points
                        // are still posted, and the size passed on is 0 when the list is missing.
                        if (!noError && isStartPage(page)) {
                            onError(page, -1000, null)
                        } else {
                            val data = combine?.t1
                            val points = combine?.t2
                            val size = points?.size ?: 0
                            data?.let { postEvent(fansClubKey, it) }
                            // The boolean tells dispatchEvent, and so showFansPoints, whether this
                            // is the first page.
                            postEvent(fansPointsKey, isStartPage(page), points)
                            onLoadComplete(page, size)
                        }

                    }

                    override fun onFailure(code: Int, msg: String?) {
                        onError(page, code, msg)
                    }
                })
    }

    /**
     * Unpacks the posted keys: the club key carries one FansClubDetail, and the points key carries
     * a first-page flag and then the list, in that order.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == fansClubKey) {
            view.showFansClubDetail(data[0] as? FansClubDetail)
        } else if (key == fansPointsKey) {
            val refresh = data[0] as Boolean
            val list = data[1] as? List<FansPoint>
            view.showFansPoints(refresh, list)
        }
    }

    private object ResultCombiner : BiFunction<Result<FansClubDetail>, Result<PagerListResult<FansPoint>>, Combine2<FansClubDetail, List<FansPoint>>> {
        override fun apply(t1: Result<FansClubDetail>, t2: Result<PagerListResult<FansPoint>>): Combine2<FansClubDetail, List<FansPoint>> {
            // Both results must succeed. For example, if the detail succeeds but the points fail,
            // noError is false, and on page one that becomes onError(page, -1000, null).
            val noError = t1.isSuccess && t2.isSuccess
            return Combine2(t1.data, t2.data?.list, noError)
        }
    }

    override fun getPageSize(): Int {
        return pageSize5
    }

}
