/*
 * Loads the grouped live plans and sends reservation toggles for a LivePlanView, both over the
 * relation API with results observed on the main thread. Each request kind keeps its own
 * Disposable, so a new call disposes the pending one of the same kind, and each is also registered
 * through addDisposable. Successful results are not handed to the view directly: they go through
 * postEvent with a private key and come back in dispatchEvent, which unpacks the arguments by
 * position and calls the matching view method.
 */
package com.brisazo.vision.vsnapp.live.hall.liveplan

import com.google.common.base.Optional
import com.brisazo.data.live.LivePlan
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.LiveProgramData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LivePlanPresenter(view: LivePlanView) : LazyFragmentPresenter<LivePlanView>(view) {
    private var loadDisposable: Disposable? = null
    private var orderDisposable: Disposable? = null

    /**
     * refresh = false shows the loading state first; a pull-to-refresh passes true and relies on
     * its own header.
     */
    fun loadPlans(refresh: Boolean) {
        if (!refresh) {
            showLoading()
        }

        // Dropping the earlier load means only the latest response reaches the view.
        loadDisposable?.dispose()
        loadDisposable = HttpApiFactory.getRelationApi()
                .getLiveProgramList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LiveProgramData>() {
                    override fun onFailure(errorcode: Int, message: String?) {
                        super.onFailure(errorcode, message)
                        showError()
                    }

                    override fun onData(value: Optional<LiveProgramData>) {
                        // A null body counts as empty, and any one non-empty group is enough to
                        // show the list: 0 live, 0 upcoming and 3 finished still posts KEY_SHOW.
                        value.orNull().let {
                            if ((it?.isLiving?.size ?: 0) > 0
                                    || (it?.unLiving?.size ?: 0) > 0
                                    || (it?.finished?.size ?: 0) > 0) {
                                postEvent(KEY_SHOW, it)
                            } else {
                                showEmpty()
                            }
                        }
                    }
                })
                .also {
                    addDisposable(it)
                }
    }

    fun toggleOrder(mLivePlan: LivePlan, orderValue: Boolean) {
        // Keeps only the latest tap's response, so two quick taps do not both report back.
        orderDisposable?.dispose()
        orderDisposable = HttpApiFactory.getRelationApi()
                .submitRoomProgramOrder(hashMapOf<String, Any>("detailId" to mLivePlan.id, "flag" to orderValue))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LiveProgram>() {
                    // Only the server message, if any, is toasted; the view is not told, so the
                    // row keeps its old state.
                    override fun onFailure(errorcode: Int, message: String?) {
                        super.onFailure(errorcode, message)
                        message?.let {
                            AppToast.showToast(it)
                        }
                    }

                    override fun onData(value: Optional<LiveProgram>) {
                        // Forwards the requested flag rather than a value from the response, in
                        // the order dispatchEvent reads: flag, plan, program.
                        postEvent(KEY_ANCHOR_ORDER_PROGRAM, orderValue, mLivePlan, value.orNull())
                    }
                })
                .also {
                    addDisposable(it)
                }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)

        when (key) {
            KEY_SHOW -> {
                view.onPlansLoaded(data[0] as LiveProgramData)
            }
            KEY_ANCHOR_ORDER_PROGRAM -> {
                // A missing flag reads as false, and without a plan the view is not called.
                val value = data[0] as? Boolean ?: false
                val livePlan = data[1] as? LivePlan ?: return
                view.onOrderResult(value, livePlan, data[2] as? LiveProgram)
            }
        }
    }

    companion object {
        private const val KEY_SHOW = "show"
        private const val KEY_ANCHOR_ORDER_PROGRAM = "key_anchor_order_program"
    }
}
