/*
 * Fetches a user's circles from the relation API and delivers them to the view on the main thread.
 * loadCircles shows loading, cancels any earlier request so only the latest can answer, and then
 * subscribes. Data is posted under KEY_DETAIL_SUCCESS, which dispatchEvent turns into showCircles;
 * failures and null data show the error state.
 */
package com.brisazo.vision.vsnapp.anchor.circle

import com.google.common.base.Optional
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AnchorCirclePresenter(view: AnchorCircleView) : LazyFragmentPresenter<AnchorCircleView>(view){

    private var disposable:Disposable? = null

    fun loadCircles(anchorId:String,circleType:Int?){
        view.showLoading()
        // Disposing the previous observer stops an older, slower response from overwriting a newer
        // one.
        disposable?.dispose()
        // a type of -1 is sent as no type
        val single = HttpApiFactory
            .relationApi
            .getAuthorCircles(anchorId, if (circleType ==-1) null else circleType)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<List<CircleInfo>>(){

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                view.showError()
            }

            override fun onData(value: Optional<List<CircleInfo>>) {
                val data = value.orNull()
                if (data != null) {
                    postEvent("KEY_DETAIL_SUCCESS",data)
                } else {
                    view.showError()
                }
            }
        }
        single.subscribe(observer)

        // The observer itself is the cancel handle, and it is also registered through
        // addDisposable from the base presenter.
        disposable = observer
        disposable?.apply {
            addDisposable(this)
        }
    }

    /**
     * A payload that is not a List becomes an empty list, which the fragment shows as empty.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when(key){
            "KEY_DETAIL_SUCCESS" -> view.showCircles(data[0] as? List<CircleInfo> ?: emptyList())
        }
    }
}
