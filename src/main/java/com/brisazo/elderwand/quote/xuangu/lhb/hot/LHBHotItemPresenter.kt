/*
 * Loads the hot plate list for the selected plate type and moves the page between content, empty
 * and error states. loadPlates cancels any running request before it starts a new one, and it
 * watches results on the main thread. A successful result with data is posted as a "normal" event,
 * and dispatchEvent turns that event into renderPlates on the view. The stored disposable is
 * released again in onDestroy.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.hot

import androidx.lifecycle.LifecycleOwner

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LHBHotItemPresenter(view: LHBHotItemView) : QFragmentPresenter<LHBHotItemView>(view) {

    /**
     * Holds the single in-flight request, so a newer call or the destroy step can cancel it.
     */
    private var requestDisposable: Disposable? = null

    /**
     * Set this before calling loadPlates. It is read only there, to choose the numeric request
     * type.
     */
    var plateType = PlateType.GN

    fun loadPlates(search: String?) {
        // The server takes a number, not PlateType.value: GN sends 1 and HY sends 2.
        val type = when (plateType) {
            PlateType.GN -> 1
            PlateType.HY -> 2
        }
        // Cancels the previous request so a slower, older response cannot overwrite the newer
        // result.
        requestDisposable?.dispose()
        ServiceProvider.getStockService()
            .getDraganPlatesDetail(type, search)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<LHBHotPlate>>() {
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    showError()
                }

                override fun onNext(t: Result<LHBHotPlate>) {
                    if (t.isSuccess) {
                        val concept = t.data.concept
                        val industry = t.data.industry
                        // Empty only when both lists are null or empty. If either one has entries,
                        // content is shown.
                        if ((concept == null || concept.isEmpty()) && (industry == null || industry.isEmpty())) {
                            showEmpty()
                        } else {
                            postNormalEvent(t.data)
                            showContent()
                        }
                    } else {
                        // A result that arrives but reports failure is treated like an API error.
                        showError()
                    }
                }
            }).apply {
                requestDisposable = this
            }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        requestDisposable?.dispose()
    }

    override fun dispatchEvent(eventId: String, vararg data: Any) {
        super.dispatchEvent(eventId, *data)
        if (eventId == "normal") {
            // Expects a "normal" event to carry the plate data as its first argument. Any other
            // type would fail this cast.
            val plate = data[0] as LHBHotPlate
            view.renderPlates(plate)
        }
    }


}
