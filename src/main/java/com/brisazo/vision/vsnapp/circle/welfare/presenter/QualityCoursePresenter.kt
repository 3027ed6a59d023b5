package com.brisazo.vision.vsnapp.circle.welfare.presenter

import com.google.common.base.Optional
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleDynamicList
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.circle.welfare.WelfareListView
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class QualityCoursePresenter(
    view: WelfareListView
) :
    BaseLoadMoreFragmentPresenter<WelfareListView>(view) {
    private val courseKey = "liveDataCourses"
    private var requestDisposable: Disposable? = null
    /**
     * Does nothing when the view has no circle id or no welfare type, so no request is sent and no
     * load state changes.
     */
    override fun fetchPage(page: Int, isRefresh: Boolean) {
        view.getCircleId()?.let { circleId ->
            view.getWelfareType()?.let { welfareType ->
                requestDisposable?.dispose()
                requestDisposable = ApiManager.relationApi
                    .getWelfareDynamics(
                        circleId,
                        welfareType.value,
                        page,
                        getPageLimit()
                    )
                    .map(VideoStatsMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : ResultSingleObserver<CircleDynamicList>() {
                        override fun onFailure(code: Int, message: String?) {
                            onError(page, code, message)
                        }

                        override fun onData(data: Optional<CircleDynamicList>) {
                            val list = data.orNull()?.list
                            val resultSize = list?.size ?: 0
                            // The flag from isStartPage(page) and the list, possibly null,
                            // reach showDynamics through dispatchEvent under courseKey.
                            postEvent(courseKey, isStartPage(page), list)
                            // A null body counts as zero results, which the base class uses to
                            // decide whether more pages remain.
                            onLoadComplete(page, resultSize)
                        }
                    })
                addDisposable(requestDisposable!!)
            }
        }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            // Relies on postEvent order: the flag first, then the list, which may be null.
            courseKey -> view.showDynamics(data[0] as Boolean, data[1] as? List<CircleDynamic>)
        }
    }
}
