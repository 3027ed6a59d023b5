/*
 * Fetches the VideoConfiguration from the relation API on an IO thread and delivers it on the main
 * thread. A present result goes into a LiveData whose observer, bound to the owner's lifecycle in
 * onCreate, calls onVideoConfigLoaded and then showContent. Failures and empty results call
 * hideLoading. onCreate must run before any result arrives, because the LiveData is created there.
 * Each new load disposes the previous request, so only the newest response reaches the view.
 */
package com.brisazo.vision.vsnapp.community

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.smallVideo.VideoConfiguration
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter

class CommunityPresenter(view: CommunityView) : LazyFragmentPresenter<CommunityView>(view) {

    /**
     * The observer of the latest request, kept so that the next load can cancel it.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    /**
     * Created in onCreate; a result arriving before then would touch an uninitialized property.
     */
    private lateinit var liveData: MutableLiveData<VideoConfiguration>

    /**
     * Reloads the configuration each time the page is about to be shown.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        loadConfiguration()
    }

    fun loadConfiguration() {
        // Cancels any request still in flight so a stale response cannot overwrite a newer one.
        disposable?.dispose()
        val relationApi = ApiManager.getRelationApi()
        val observer = object : ResultSingleObserver<VideoConfiguration>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                view.hideLoading()
            }

            override fun onData(value: Optional<VideoConfiguration>) {
                // An empty Optional ends loading without posting into the LiveData.
                if (value.isPresent) liveData.value = value.get() else view.hideLoading()
            }
        }
        relationApi.getMiniVideoConfiguration()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        // subscribeWith returns the same observer, which is also the disposable for this request.
        disposable = observer
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        liveData = MutableLiveData()
        // LiveData delivers only while the owner is at least started, and it redelivers the latest
        // value when the owner becomes active again.
        liveData.observe(owner, Observer {
            view.onVideoConfigLoaded(it, it.categoryId)
            view.showContent()
        })
    }
}
