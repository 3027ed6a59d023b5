/*
 * Loads the signed-in user's anchor rooms in pages of 20 and hands them to an AllAnchorView.
 * requestPage delivers each result on the main thread into one of two LiveData holders, and
 * observeLiveData forwards those to appendAnchors or showRefreshedAnchors. onCreate must register
 * the observers and then calls reload. The view must also implement LifecycleOwner, or the casts
 * in observeLiveData throw.
 */
package com.brisazo.vision.vsnapp.live.anchor.all

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AllAnchorPresenter(view: AllAnchorView) : ActivityPresenter<AllAnchorView>(view) {

    private val pageSize = 20
    /**
     * 1-based page number; it starts at 1, grows by one after every successful response and is
     * reset only by reload.
     */
    protected var page: Int = 1

    private val loadMoreAnchors = MutableLiveData<List<NLiveAnchor>>()
    private val refreshAnchors = MutableLiveData<List<NLiveAnchor>>()
    private val liveCount = MutableLiveData<Int>()
    private val liveMessage = MutableLiveData<Int>()
    private fun requestPage(isRefresh: Boolean = false) {
        ApiManager.getRelationApi()
                .getPersonalRooms(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<MutableList<NLiveAnchor>>() {

                    override fun onData(value: Optional<MutableList<NLiveAnchor>>) {
                        // An absent payload becomes null, and the observers turn null into an
                        // empty list; page still advances, so 1 becomes 2 even when the list is
                        // empty.
                        val list = value.orNull()
                        if (isRefresh) {
                            refreshAnchors.value = list
                        } else {
                            loadMoreAnchors.value = list
                        }
                        page++
                    }


                    // The base failure handling runs first, then the view stops its refresh or
                    // load indicator; page is unchanged, so the next request asks for the same
                    // page again.
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        view.finishLoading(isRefresh)
                    }
                })
    }

    private fun observeLiveData() {
        // Observers are tied to the view's lifecycle, so values are forwarded only while it is
        // active.
        loadMoreAnchors.observe(view as LifecycleOwner, Observer<List<NLiveAnchor>> {
            view.appendAnchors(it ?: mutableListOf())
        })

        refreshAnchors.observe(view as LifecycleOwner, Observer<List<NLiveAnchor>> {
            view.showRefreshedAnchors(it ?: mutableListOf())
        })

        liveCount.observe(view as LifecycleOwner, Observer<Int> {
            if (it != null) {
                view.showLiveCount(it)
            }
        })

        liveMessage.observe(view as LifecycleOwner, Observer<Int> {
            if (it != null) {
                view.showLiveMessage(it)
            }
        })
    }

    /**
     * Requests the current page without resetting it; after two successful pages it asks for page
     * 3, and the result replaces the shown list.
     */
    fun refresh() {
        requestPage(true)
    }

    /**
     * Resets to page 1, but its isRefresh is false, so the result arrives through loadMoreAnchors
     * and appendAnchors.
     */
    fun reload(withLoading: Boolean = false) {
        page = 1
        requestPage()
        if (withLoading) {
            view.showLoading()
        }
    }

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        observeLiveData()
        reload(true)
    }

}
