/*
 * Loads a circle's info whenever the fragment becomes visible and patches its verifiable and
 * previewable flags, reporting both through keyed events that dispatchEvent routes to the view.
 * Each request keeps its Disposable so a repeated edit or onFragmentStop can cancel it.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 圈子设置
 */
class CircleLimitPresenter(view: CircleInfoView) : LazyFragmentPresenter<CircleInfoView>(view) {

    private var infoDisposable: Disposable? = null
    private var editDisposable: Disposable? = null
    /**
     * Must be set before the fragment becomes visible, because onVisible reads it for every load.
     */
    var circleId = ""
    override fun onVisible() {
        super.onVisible()
        // Runs on each visibility change, so the info is fetched again rather than kept.
        loadCircleInfo(circleId)
    }

    private fun loadCircleInfo(circleId: String) {
        ApiManager.apiService2.getCircleInfo(circleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<CircleInfo>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        // A failed info load switches the screen to its error state instead of
                        // posting an event.
                        showError()
                    }

                    override fun onData(maybeData: Optional<CircleInfo>) {
                        postEvent(KEY_CIRCLE_DATA, maybeData.orNull())
                    }
                }.also { infoDisposable = it })
    }

    fun updateLimit(circleId: String, verifiable: Boolean, previewable: Boolean) {
        // Cancels an earlier edit still running, so only the latest flags can report success or
        // failure.
        editDisposable?.dispose()
        // Both flags are always sent together, even if only one of them changed.
        val patchMap = hashMapOf<String, Any>(
                "verifiable" to verifiable,
                "previewable" to previewable)
        ApiManager.apiService2.patchCircle(circleId, patchMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        postEvent(KEY_EDIT_FAIL)
                    }

                    override fun onData(maybeData: Optional<Any>) {
                        postEvent(KEY_EDIT_SUCCESS)
                    }
                }.also { editDisposable = it })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            // getOrNull avoids an index error, and a null payload is skipped instead of being cast
            // to CircleInfo.
            KEY_CIRCLE_DATA -> (data.getOrNull(0) as? CircleInfo)?.let { view.showCircleInfo(it) }
            KEY_EDIT_SUCCESS -> view.onEditSuccess()
            KEY_EDIT_FAIL -> view.onEditFail()
        }
    }

    /**
     * Cancels both requests when the fragment stops; the next onVisible starts a new info load.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        editDisposable?.dispose()
        infoDisposable?.dispose()
    }

    companion object {
        private const val KEY_CIRCLE_DATA: String = "KEY_CIRCLE_DATA"
        private const val KEY_EDIT_SUCCESS: String = "KEY_EDIT_SUCCESS"
        private const val KEY_EDIT_FAIL: String = "KEY_EDIT_FAIL"
    }

}
