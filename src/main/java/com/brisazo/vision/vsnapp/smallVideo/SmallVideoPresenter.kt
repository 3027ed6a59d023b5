/*
 * Fetches the small-video configuration when the fragment first becomes visible or when asked, and
 * turns each result into view calls. Results pass through a LiveData created in onCreate and
 * observed with the lifecycle owner, so delivery follows that owner's lifecycle. For that reason
 * onCreate must run before any load. Only one request is kept at a time, and errors go straight to
 * the view's error state.
 */
package com.brisazo.vision.vsnapp.smallVideo

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.data.smallVideo.VideoConfiguration
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SmallVideoPresenter(view: SmallVideoView) : LazyFragmentPresenter<SmallVideoView>(view) {
    /**
     * Current request. Each load unsubscribes the previous one before replacing it, so a refresh
     * cancels a request still in flight.
     */
    private var subscription: Subscription? = null
    private lateinit var liveData: MutableLiveData<VideoConfiguration>

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        liveData = MutableLiveData<VideoConfiguration>()
        liveData.observe(owner, object : Observer<VideoConfiguration> {
            override fun onChanged(o: VideoConfiguration?) {
                showConfiguration(o!!)
            }

            // Search and banner visibility are set first. The flow fragment follows only if
            // activityList is non-empty. onLoadFinished runs in every case, so loading and refresh
            // end even when there are no activities.
            private fun showConfiguration(configuration: VideoConfiguration) {
                if (configuration.hasSearch!!) {
                    getView().showSearchLayout()
                } else {
                    getView().hideSearchLayout()
                }

                if (configuration.bannerList!!.isEmpty()) {
                    getView().hideBanner()
                } else {
                    getView().showBanner(configuration.bannerList!!)
                }

                if (!configuration.activityList!!.isEmpty()) {
                    getView().showVideoConfiguration(configuration, configuration.categoryId, configuration.defaultSearch!!)
                }

                getView().onLoadFinished()
            }

        })
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        loadVideoConfiguration()
    }

    fun loadVideoConfiguration() {
        subscription?.unsubscribe()
        subscription = ApiClient.getApi().getVideoConfiguration()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<VideoConfiguration>() {
                    override fun onSuccess(data: VideoConfiguration?) {
                        liveData.value = data
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getView().showError()
                    }
                })
    }
}
