/*
 * Loads welfare dynamics for a circle page by page, reusing the inherited page counter and
 * listDisposable of CircleDynamicListPresenter. A successful reply advances page and is posted as
 * KEY_DYNAMIC_SUCCESS or KEY_MORE_DYNAMIC_SUCCESS, while a failure or an empty body goes to
 * handleLoadError.
 */
package com.brisazo.vision.vsnapp.circle.welfare.presenter

import com.google.common.base.Optional
import com.brisazo.data.circle.CircleDynamicList
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.circle.presenter.CircleDynamicListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class WelfareDynamicListPresenter(private val welfareView: WelfareDynamicView) :
    CircleDynamicListPresenter(welfareView) {

    private fun getWelfareType() = welfareView.getWelfareType()

    private val pageSize: Int = 20

    override fun loadDynamics(circleId: String, type: String, isLoadMore: Boolean, dynamicTag: String?) {
        // page holds the next page to fetch: a fresh load restarts at 1, a load-more keeps it. For
        // example, a load gets page 1 and leaves 2, then a load-more gets 2 and leaves 3.
        page = if (isLoadMore) page else 1
        val requestSingle = ApiManager.relationApi
                .getWelfareList(circleId, getWelfareType(), page, pageSize)
        listDisposable?.dispose()
        listDisposable = (requestSingle
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CircleDynamicList>() {
                    override fun onData(data: Optional<CircleDynamicList>) {
                        val entity = data.orNull()
                        if (entity != null) {
                            // page moves on only when a body arrived, so after an error the next
                            // load-more asks for the same page again.
                            page += 1
                            if (isLoadMore) {
                                postEvent("KEY_MORE_DYNAMIC_SUCCESS", entity)
                            } else {
                                postEvent("KEY_DYNAMIC_SUCCESS", entity)
                            }
                        } else {
                            handleLoadError(isLoadMore)
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        handleLoadError(isLoadMore)
                    }
                }))
    }
}
