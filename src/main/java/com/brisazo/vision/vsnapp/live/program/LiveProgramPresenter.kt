/*
 * Fetches an anchor's program list and drives the fragment's view states from the result. The
 * anchor id is set by the fragment and used for the first-visible load. Non-empty results go into
 * a LiveData whose observer, added in onCreate, passes them to showPrograms. Only the latest
 * request's Subscription is kept, so onDestroy can unsubscribe it.
 */
package com.brisazo.vision.vsnapp.live.program

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.data.live.NProgram
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class LiveProgramPresenter(view: LiveProgramView) : LazyFragmentPresenter<LiveProgramView>(view) {

    private var programsSubscription: Subscription? = null
    private var programs = MutableLiveData<List<NProgram>>()
    private var anchorId: String = ""

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first view of the page loads with the loading view shown, using the id from
        // setAnchorId.
        loadPrograms(anchorId, true)
    }

    fun setAnchorId(id: String) {
        this.anchorId = id
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        programs.observe(owner, Observer { it ->
            if (it != null) {
                getView().showPrograms(it)
            }
        })
    }

    fun loadPrograms(id: String, showProgress: Boolean = false) {
        if (showProgress) {
            getView().showLoading()
        }
        clearSubscriptions()
        val subscription = ApiClient.ApiServiceProvider.getApi().getAnchorPrograms(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<NProgram>?>() {
                    override fun onSuccess(data: List<NProgram>?) {
                        if (data == null) {
                            // A null body changes nothing, so a loading view shown for this
                            // request stays up.
                            return
                        }
                        if (data.size == 0) {
                            // An empty list shows the empty state and leaves the LiveData and the
                            // adapter with their previous items.
                            getView().showEmpty()
                        } else {
                            // The observer from onCreate passes this list to showPrograms while
                            // its owner is active.
                            programs.value = data
                            getView().showContent()
                        }
                    }

                    override fun onFailure(errorCode: Int, statusMsg: String?) {
                        super.onFailure(errorCode, statusMsg)
                        getView().showError()
                    }

                })
        programsSubscription = subscription
        addSubscription(programsSubscription)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The observers are removed and the last request is cancelled, so no reply reaches a
        // destroyed view.
        programs.removeObservers(owner)
        programsSubscription?.unsubscribe()
    }
}
