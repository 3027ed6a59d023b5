/*
 * Loads the live hall by zipping three live API calls into one LiveHallDataWrapper and pages
 * further personal rooms one request at a time. Results reach the view through two LiveData fields
 * observed with the view as lifecycle owner. Full loads go through dataLiveData and pages through
 * roomsLiveData. lastRooms holds the newest page so that loadNextPage can number the next request,
 * and a new full load clears it. Both subscriptions are kept so that onStart can cancel pending
 * requests and send them again.
 */
package com.brisazo.vision.vsnapp.live.hall

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.brisazo.data.Result
import com.brisazo.data.live.LiveHallDataWrapper
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.live.PersonalRooms
import com.brisazo.data.live.RecommendAndPlatformsRooms
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.ResultSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import rx.functions.Func3
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class LiveHallPresenter(view: LiveHallView) : LazyFragmentPresenter<LiveHallView>(view) {
    /**
     * Kept separately so onStart can tell which of the two requests was still running.
     */
    private var pageSubscription : Subscription? = null
    private var loadSubscription : Subscription? = null
    /**
     * Null means no later page has arrived since the last full load, so paging continues from the
     * first load's pager.
     */
    private var lastRooms : PersonalRooms? = null
    /**
     * Its stored value is read back by loadNextPage for the first page's pager.
     */
    private val dataLiveData = MutableLiveData<LiveHallDataWrapper>()
    private val roomsLiveData = MutableLiveData<PersonalRooms>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Requires the view to also be a LifecycleOwner; a null value is replaced by an empty
        // wrapper before reaching the view.
        dataLiveData.observe(getView() as LifecycleOwner, object : Observer<LiveHallDataWrapper> {
            override fun onChanged(data: LiveHallDataWrapper?) {
                getView().onDataLoaded(data ?: LiveHallDataWrapper())
            }
        })
        roomsLiveData.observe(getView() as LifecycleOwner, object : Observer<PersonalRooms> {
            override fun onChanged(data: PersonalRooms?) {
                getView().onPersonalRoomsLoaded(data ?: PersonalRooms())
            }
        })
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first visible moment starts the initial load with the loading view.
        requestData(true)
    }

    private object LiveHallDataCombiner:Func3<Result<List<NLiveBanner>>,Result<RecommendAndPlatformsRooms>,Result<PersonalRooms>,Result<LiveHallDataWrapper>>{
        /**
         * A failed source leaves its field at the wrapper's default. A partial load still shows
         * whatever succeeded; when every source fails, the combined result carries no data.
         */
        override fun call(data1: Result<List<NLiveBanner>>, data2: Result<RecommendAndPlatformsRooms>, data3: Result<PersonalRooms>): Result<LiveHallDataWrapper> {
            val result = LiveHallDataWrapper()
            if(data1.isSuccess) result.bannerData = data1.data ?: ArrayList()
            if(data2.isSuccess) result.recommendAndPlatforms = data2.data ?: RecommendAndPlatformsRooms()
            if (data3.isSuccess) result.personalRooms = data3.data ?: PersonalRooms()
            val anySuccess = data1.isSuccess || data2.isSuccess || data3.isSuccess
            return Result<LiveHallDataWrapper>().apply {
                this.data = if (anySuccess) result else null
            }
        }
    }

    fun requestData(showLoading: Boolean){
        if(showLoading) getView().showLoading()
        // zip emits only after all three calls return; if any of them errors, the whole load goes
        // to onError instead of the combiner.
        loadSubscription = Observable.zip(
                ApiClient.getLiveApi().getBanners(),
                ApiClient.getLiveApi().getRecommendAndPlatformsRooms(),
                ApiClient.getLiveApi().getPersonalRooms(),
                LiveHallDataCombiner
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<LiveHallDataWrapper>>() {
                    override fun onNext(t: Result<LiveHallDataWrapper>?) {
                        // A null data field means the combiner saw every source fail.
                        if (t == null || !t.isSuccess || t.data == null) {
                            getView().showError()
                            return
                        }
                        if (t.data?.isDataEmpty() == true) {
                            getView().showEmpty()
                        } else {
                            // Cleared before publishing so the next page is numbered from the new
                            // first page rather than from pages of the previous load.
                            lastRooms = null
                            dataLiveData.setValue(t.data)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                        getView().showError()
                    }
                })
        addSubscription(loadSubscription)
    }

    fun loadNextPage(){
        // The next page number is the last loaded page plus one, e.g. page 1 requests 2. Before
        // any later page arrives the first load's pager is used, and the !! throws if no data has
        // been stored yet.
        pageSubscription = ApiClient.getLiveApi().getPersonalRooms((lastRooms ?: dataLiveData.value!!.personalRooms).pager.page + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<PersonalRooms>() {
                    override fun onNext(t: PersonalRooms?) {
                        // A null response keeps the old lastRooms, so the same page number is
                        // asked for again next time.
                        if (t != null) lastRooms = t
                        roomsLiveData.value = t
                    }

                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                        getView().onLoadMoreError()
                    }
                })
        addSubscription(pageSubscription)
    }


    override fun onStart(owner: LifecycleOwner?) {
        super.onStart(owner)
        // Every pending request is cancelled each time the owner starts and is then issued again,
        // so a response to the cancelled request is dropped.
        val loadPending = loadSubscription?.isUnsubscribed == false
        val pagePending = pageSubscription?.isUnsubscribed == false
        unsubscribeAll()
        // Reissued without the loading view; the page request repeats the same page number because
        // lastRooms has not changed.
        if (loadPending) requestData(false)
        if (pagePending) loadNextPage()
    }
}
