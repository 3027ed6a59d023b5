/*
 * Reloads a circle's unhandled count each time the fragment becomes visible and leaves the circle
 * on request. The count is fetched for whatever id setCircleId last stored, so that call has to
 * come before onVisible. dispatchEvent routes a quit failure to showEmpty, a quit success to
 * hideLoading and the count to showPriceTip.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.circle.CircleRedPointData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CircleSettingPresenter(view: PublishView) : LazyFragmentPresenter<PublishView>(view) {
    private var redPointDisposable: Disposable? = null
    private var quitDisposable: Disposable? = null
    /**
     * Read by onVisible. setCircleId is the only thing that changes it.
     */
    private var circleId: String = ""

    /**
     * Disposes the previous count request so only the newest one posts. There is no onFailure
     * override, so a failure posts no event.
     */
    private fun loadRedPointCount(id: String) {
        redPointDisposable?.dispose()
        ApiManager.instance.getCircleApi()
                .getCircleRedPoint(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CircleRedPointData>() {
                    override fun onData(data: Optional<CircleRedPointData>) {
                        // unhandledCount is passed as null when the data is missing.
                        postEvent(KEY_RED_POINT_COUNT, data.orNull()?.unhandledCount)
                    }
                }).also {
                    redPointDisposable = it
                }
    }

    /**
     * Runs on every visibility change, so the count is refreshed each time the page is shown.
     */
    override fun onVisible() {
        super.onVisible()
        loadRedPointCount(circleId)
    }

    /**
     * Disposes any earlier quit request, so only the latest result reaches the view.
     */
    fun quitCircle(circleId: String) {
        quitDisposable?.dispose()
        ApiManager.instance.getCircleApi()
                .leaveCircle(circleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        postEvent(KEY_QUITE_FAIL)
                    }

                    override fun onData(data: Optional<Any>) {
                        postEvent(KEY_QUITE_SUCCESS)
                    }
                }).also {
                    quitDisposable = it
                }
    }

    fun setCircleId(id: String) {
        circleId = id
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            KEY_QUITE_FAIL -> view.showEmpty()
            KEY_QUITE_SUCCESS -> view.hideLoading()
            // A missing payload or one that is not an Int is passed as null.
            KEY_RED_POINT_COUNT -> view.showPriceTip(data.getOrNull(0) as? Int)
            else -> {

            }
        }
    }

    /**
     * Only the quit request is disposed here. A count request is disposed only when the next one
     * starts.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        quitDisposable?.dispose()
    }

    companion object {
        const val KEY_QUITE_FAIL = "KEY_QUITE_FAIL"
        const val KEY_QUITE_SUCCESS = "KEY_QUITE_SUCCESS"
        const val KEY_RED_POINT_COUNT = "KEY_RED_POINT_COUNT"
    }
}
