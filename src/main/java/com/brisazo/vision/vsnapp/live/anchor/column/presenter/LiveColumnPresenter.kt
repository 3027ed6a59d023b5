/*
 * Loads a paged list of columns for an id and sends either a fresh first page or a further page to
 * the view through two LiveData fields. With loadMore false, page is reset to 1 and the result
 * goes to columns, shown by showColumns. With loadMore true, the current page is kept and the
 * result goes to moreColumns, appended by appendColumns. Each successful response advances page,
 * so repeated loadMoreColumns calls walk pages 2, 3 and so on. Failures call showDefault and leave
 * page unchanged.
 */
package com.brisazo.vision.vsnapp.live.anchor.column.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.live.LiveColumn
import com.brisazo.data.live.LiveColumnData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.live.anchor.column.view.LiveColumnView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class LiveColumnPresenter(view: LiveColumnView) : LazyFragmentPresenter<LiveColumnView>(view) {
    val columns = MutableLiveData<ArrayList<LiveColumn>>()
    val moreColumns = MutableLiveData<ArrayList<LiveColumn>>()
    /**
     * Next page to request; the page size is fixed at 10.
     */
    var page = 1
    // 获取专栏列表
    fun loadColumns(id: String, loadMore: Boolean) {
        if (!loadMore) {
            page = 1
        }
        HttpApiFactory.relationApi
                .getLiveColumns(id, page, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<LiveColumnData>() {

                    override fun onData(value: Optional<LiveColumnData>) {
                        val result = value.orNull()
                        // The target LiveData decides whether the view replaces or extends its
                        // list.
                        if (loadMore) {
                            moreColumns.value = result?.list
                        } else {
                            columns.value = result?.list
                        }
                        page++
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showDefault()
                    }
                })
    }

    fun loadMoreColumns(id: String) {
        loadColumns(id, true)
    }

    /**
     * A null list from an empty response is skipped by both observers.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        columns.observe(owner, Observer {
            if (it != null) {
                view.showColumns(it)
            }
        })

        moreColumns.observe(owner, Observer {
            if (it != null) {
                view.appendColumns(it)
            }
        })
    }
}
