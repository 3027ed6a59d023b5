/*
 * Loads a fans club's detail and its members for one author uid, and hands the results to the
 * FansClubView as keyed events. loadClubDetail runs before the lazy fragment is shown. It zips the
 * detail request with the first member page, and ZipCombiner merges the two results into one
 * Combine2. Replies are posted under the three keys, and dispatchEvent maps each key to a view
 * call. Only the zipped request is kept in disposable, which is cancelled when a new load starts
 * and when the fragment stops. loadFansMembers fetches later pages on its own.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.FansClubDetail
import com.brisazo.data.FansClubUser
import com.brisazo.data.PagerListResult
import com.brisazo.data.Result
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.support.combine.Combine2
import com.brisazo.vision.vsnapp.support.combine.ErrorBody
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class FansClubDetailFragmentPresenter(view: FansClubView, private val authorUid: String) :
    LazyFragmentPresenter<FansClubView>(view) {

    private val clubDetailKey = "liveDataClubDetail"
    private val notExistKey  = "liveDataFansClubNotExit"
    private val fansMembersKey = "liveDataFansMembers"

    /**
     * Sent as the page size of every members request and returned by getPageSize.
     */
    private val pageSize = 50
    /**
     * The page fetched together with the club detail; other pages go through loadFansMembers.
     */
    private val pageNumber = 1

    private var disposable: io.reactivex.disposables.Disposable? = null

    private fun disposeRequest() {
        disposable?.dispose()
        disposable = null
    }

    private fun requestFansMembers(pageNum: Int): Single<Result<PagerListResult<FansClubUser>>> {
        return ApiManager.getRelationApi().getFansClubMembers(authorUid, pageNum, pageSize)
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        loadClubDetail()
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun loadClubDetail() {
        val clubDetailObservable = ApiManager.getRelationApi().getFansClubLevelDetail(authorUid)
        val fansMembersObservable = requestFansMembers(pageNumber)
        val zipCombiner = ZipCombiner
        // Cancels any earlier zipped request first, so only the newest reply reaches the view.
        disposeRequest()
        view.showLoading()
        view.showEmpty()
        val observer = object : WrapSingleObserver<Combine2<FansClubDetail, PagerListResult<FansClubUser>>>() {
            // On a failed request only the loading state is cleared and no event is posted.
            override fun onFailure(code: Int, errorMsg: String?) {
                view.hideLoading()
            }

            override fun onValue(value: Optional<Combine2<FansClubDetail, PagerListResult<FansClubUser>>>) {
                val combine = value.orNull()
                // The code comes from the detail response, because ZipCombiner takes the error
                // body from t1. When it matches, only the message is posted, and neither the
                // detail nor the members are posted.
                if (combine?.errorBody?.code == 8003){//粉丝团不存在
                    postEvent(notExistKey, combine?.errorBody?.message)
                } else {
                    // Both values are posted even when one is null, so on a partial failure the
                    // view receives null for that part.
                    postEvent(clubDetailKey, combine?.t1)
                    postEvent(fansMembersKey, combine?.t2?.list)
                }
            }
        }
        Single.zip(clubDetailObservable, fansMembersObservable, zipCombiner)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        // The observer itself is the disposable, so disposeRequest can cancel this subscription.
        disposable = observer

    }

    fun loadFansMembers(pageNum: Int) {
        // This subscription is not stored in disposable, so disposeRequest does not cancel it.
        requestFansMembers(pageNum).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<PagerListResult<FansClubUser>>() {
                override fun onData(value: Optional<PagerListResult<FansClubUser>>) {
                    val data = value.orNull()
                    postEvent(fansMembersKey, data?.list)
                }
            })
    }

    /**
     * Each case reads only data[0]. Because the casts are safe casts, a value of the wrong type
     * reaches the view as null.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)

        when (key) {
            clubDetailKey -> view.showFansClubDetail(data[0] as? FansClubDetail)
            fansMembersKey -> view.showFansList(data[0] as? List<FansClubUser>)
            notExistKey -> view.showError(data[0] as? String)
            else -> {}
        }
    }

    /**
     * Stopping cancels any pending zipped load.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposeRequest()
    }

    // Joins both responses; the error body always comes from the club detail response.
    private object ZipCombiner :
        io.reactivex.functions.BiFunction<Result<FansClubDetail>, Result<PagerListResult<FansClubUser>>, Combine2<FansClubDetail, PagerListResult<FansClubUser>>> {
        override fun apply(
            t1: Result<FansClubDetail>,
            t2: Result<PagerListResult<FansClubUser>>
        ): Combine2<FansClubDetail, PagerListResult<FansClubUser>> {
            // Success needs both responses to succeed. For example, if the detail succeeds and the
            // members fail, success is false, but the error body still holds the detail's code and
            // message.
            val success = t1.isSuccess && t2.isSuccess

            return Combine2(
                t1 = t1.data,
                t2 = t2.data,
                success = success,
                errorBody = ErrorBody(t1.code, t1.message)
            )
        }
    }
}
