/*
 * Fetches the user's circle info and later pages of joined, created and recommended circles, and
 * hands the results to CircleMyView. Results go out through postEvent, and dispatchEvent turns
 * each event key into the matching view call. Each list keeps its own page counter and its own
 * pending request. A new loadMore for a type disposes the earlier request of that type, and a new
 * full load disposes the earlier full load.
 */
package com.brisazo.vision.vsnapp.circle.usercircle

import com.google.common.base.Optional
import com.brisazo.data.PagerListResult
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.UserCircleInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 我的圈子presenter
 */
class CircleMyPresenter(view: CircleMyView):LazyFragmentPresenter<CircleMyView>(view){
    private var loadDisposable:Disposable? = null
    private var joinDisposable:Disposable? = null
    private var createDisposable:Disposable? = null
    private var recommendDisposable:Disposable? = null
    /**
     * Next page to request per list; onRefreshed sets all three to 2 after a successful full load,
     * and onPageLoaded advances one counter after each loaded page.
     */
    private var joinPage = 1
    private var createPage = 1
    private var recommendPage = 1

    private fun onPageLoaded(type:String){
        when(type){
            "recommend" -> recommendPage ++
            "myJoin" -> joinPage ++
            "myCreation" -> createPage ++
        }
    }

    /**
     * 首页数据已加载，下次加载更多从第2页开始
     */
    private fun onRefreshed(){
        recommendPage = 2
        joinPage = 2
        createPage = 2
    }
    /**
     * 加载用户圈子数据
     */
    fun loadUserCircles(){
        loadDisposable?.dispose()
        val observer = object: ResultSingleObserver<UserCircleInfo>() {
            override fun onData(next: Optional<UserCircleInfo>) {
                // A null result is posted as is, and every page counter then points past the first
                // page.
                postEvent("normal_data", next.orNull())
                onRefreshed()
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                // Failure of the full load reaches the view directly rather than through
                // postEvent.
                view.showError()
            }
        }
        ApiManager.relationApi.getMyCircleInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        loadDisposable = observer
        addDisposable(observer)
    }
    /**
     * load more
     */
    fun loadMore(type:String){
        // Example: after a full load createPage is 2, so loadMore("myCreation") requests page 2
        // and on success moves createPage to 3; a failure leaves it at 2, so the next try asks for
        // the same page. An unknown type requests page 1, disposes nothing and is never stored.
        val page = getPage(type)
        when(type){
            "myCreation" -> createDisposable
            "myJoin" -> joinDisposable
            "recommend" -> recommendDisposable
            else -> null
        }?.dispose()
        val observer = object : ResultSingleObserver<PagerListResult<CircleInfo>>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                // If msg is null, dispatchEvent passes an empty message to the view.
                dispatchIfCreated("more_data_error", type, msg)
            }
            override fun onData(next: Optional<PagerListResult<CircleInfo>>) {
                val value = next.orNull()
                postEvent("more_data",type,value?.list)
                onPageLoaded(type)
            }
        }
        ApiManager.apiService2
            .getMoreCircles(type, page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addDisposable(observer)
        when(type){
            "myCreation" -> {
                createDisposable = observer
            }
            "myJoin" -> {
                joinDisposable = observer
            }
            "recommend" -> {
                recommendDisposable = observer
            }
        }
    }

    /**
     * data[0] is the circle info for the full load and the list type for both paging events; the
     * casts follow the argument order used by postEvent and dispatchIfCreated above.
     */
    override fun dispatchEvent(eventKey: String, vararg data: Any?) {
        super.dispatchEvent(eventKey, *data)
        when(eventKey){
            "normal_data" -> view.onUserCircleLoaded(data[0] as? UserCircleInfo)
            "more_data" -> view.onListLoaded(data[0] as String,data[1] as? List<CircleInfo>)
            "more_data_error" -> view.onLoadError(data[0] as String,data[1] as? String ?: "")
        }
    }
    /**
     * 根据type获取页数
     */
    private fun getPage(type:String):Int{
        val page = when(type){
            "recommend" -> recommendPage
            "myJoin" -> joinPage
            "myCreation" -> createPage
            else -> 1
        }
        return page
    }
}
