/*
 * Loads the paged recommended-room list, the recommended live plans and program order toggles for
 * the live hall. Each request kind keeps its own disposable and disposes the previous one before
 * starting, so only the newest response of a kind reaches the screen. Results go through postEvent
 * under a string key and come back through dispatchEvent, which casts the arguments and calls the
 * view.
 */
package com.brisazo.vision.vsnapp.live.hall.recommend

import com.google.common.base.Optional
import com.brisazo.data.live.LivePlan
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.LiveRecommendDataV2
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LiveRecommendPresenter(view: RecommendView) : LazyFragmentPresenter<RecommendView>(view) {
    private var listDisposable: Disposable? = null
    private var programDisposable: Disposable? = null
    private var orderDisposable: Disposable? = null
    /**
     * Next page to request on load more: the first load requests 1 and sets 2, a load more
     * requests 2 and makes it 3, and a refresh requests 1 and resets it to 2.
     */
    private var page = 1

    fun loadList(loadMore: Boolean = false) {
        // Plans load with the list only until a list page has succeeded; later refreshes leave
        // page above 1 and skip them.
        if (page == 1) {
            loadLivePrograms()
        }
        listDisposable?.dispose()
        addDisposable(ApiManager.instance.relationApi.getRecommendRooms(if (loadMore) page else 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LiveRecommendDataV2>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        // A failed load more only routes to onRefreshComplete, while a failed
                        // first page switches to the error state.
                        if (loadMore) {
                            dispatchIfCreated("list_more_error")
                        } else {
                            showError()
                        }
                    }

                    override fun onData(value: Optional<LiveRecommendDataV2>) {
                        val realData = value.orNull()
                        if (loadMore) {
                            page++
                            postEvent("list_more", realData?.list)
                        } else {
                            page = 2
                            // Null or empty data shows the empty state but is still posted,
                            // arriving at the view as an empty list.
                            if (realData?.list.isNullOrEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                            }
                            postEvent("list", realData?.list)
                        }
                    }
                })
                .also { listDisposable = it })
    }

    fun loadLivePrograms() {
        programDisposable?.dispose()
        addDisposable(ApiManager.instance.relationApi.getRecommendLivePlans()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<List<LivePlan>>() {
                    override fun onData(value: Optional<List<LivePlan>>) {
                        postEvent("live_program_data_show", value.orNull())
                    }
                })
                .also { programDisposable = it })
    }

    /**
     * data is the caller's item, passed back with the result so the view can find what to update.
     */
    fun orderProgram(detailId: Int, flag: Boolean, data: Any) {
        orderDisposable?.dispose()
        val params = HashMap<String, Any>()
        params["detailId"] = detailId
        params["flag"] = flag
        addDisposable(ApiManager.instance.relationApi.submitRoomProgramOrder(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LiveProgram>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        // Only a server message is toasted; a failure without one does nothing
                        // here beyond the base handler.
                        message?.let {
                            AppToast.showToast(it)
                        }
                    }

                    override fun onData(value: Optional<LiveProgram>) {
                        postEvent("live_order_program", flag, data, value.orNull())
                    }
                })
                .also { orderDisposable = it })
    }

    /**
     * Keys and argument positions must match the postEvent calls above; a failed cast falls back
     * to null, false or an empty list rather than throwing.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "live_program_data_show" -> {
                view.showRecommendPlans((data[0] as? List<LivePlan>))
            }
            "live_order_program" -> {
                val state = data[0] as? Boolean ?: false
                // Without the caller's item there is nothing to update, so the result is dropped;
                // the flag defaults to false.
                if (data[1] != null) {
                    view.updateProgramState(state, data[1]!!, data[2] as? LiveProgram)
                }
            }
            "list" -> {
                view.showLivingPlans((data[0] as? java.util.ArrayList<Any>) ?: arrayListOf())
            }
            "list_more" -> {
                view.showFollowedPlans((data[0] as? java.util.ArrayList<Any>) ?: arrayListOf())
            }
            "list_more_error" -> {
                view.onRefreshComplete()
            }
        }
    }
}
