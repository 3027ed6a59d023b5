/*
 * Base presenter for a short video detail page that links lifecycle callbacks to loading, live
 * quotes and rendering. Visibility switches EventBus registration and the QuoteSubscriber socket
 * on and off, so StockEvent quotes reach the view only while the page is visible. onCreate must
 * run before subclasses call getVideosData, because the LiveData is created there and its observer
 * passes each value to showVideoDetail. Showing the page calls reloadData, which hands page 1 to
 * the subclass's loadPage.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.callback.ShortVideoDetailView
import com.brisazo.vision.vsnapp.common.feed2.FeedModel
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import com.lorneza.socketprovider.event.StockEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFlowVideoPresenter<V : ShortVideoDetailView, M : FeedModel>(view: V, private val model: M)
    : LazyFragmentPresenter<V>(view) {

    private var pageSize: Int = 10

    private val helper = QuoteSubscriber()

    private lateinit var videosData: MutableLiveData<ShortVideoData>

    override fun onBeforeShow() {
        super.onBeforeShow()
        reloadData(true)
    }

    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
        helper.unsubscribeSocket()
    }

    override fun onVisible() {
        super.onVisible()
        EventBus.getDefault().register(this)
        helper.resubscribe()
    }

    fun likeVideo(video: ShortVideo) {
        // A missing isDigged is passed to the request builder as true, and a missing id is sent as
        // 0.
        val params = ReqParamsBuilder.likeVideo(video.isDigged ?: true)
        HttpApiFactory.instance.relationApi.likeVideo(video.id ?: 0L, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(LikeVideoObserver())
    }

    class LikeVideoObserver : ResultSingleObserver<Any>() {
        override fun onData(data: Optional<Any>) {
        }
    }

    open fun getPageSize(): Int {
        return pageSize
    }

    protected fun getModel(): M {
        return model
    }

    protected fun getVideosData(): MutableLiveData<ShortVideoData> {
        return videosData
    }


    /**
     * 加载第一页数据
     * @param reload true 时显示加载状态
     */
    open fun reloadData(reload: Boolean = false) {
        if (reload) {
            view.showLoading()
        }
        view.setRefreshEnabled(true)
        loadPage(1)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        videosData = MutableLiveData()
        // Tied to owner, so values reach showVideoDetail only while owner is at least started, and
        // a value set earlier is delivered once it becomes active.
        videosData.observe(owner, Observer {
            view.showVideoDetail(it)
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        videosData.removeObservers(owner)
    }

    /**
     * 加载指定分页数据
     */
    abstract fun loadPage(page: Int)


    /**
     * EventBus delivers this only between onVisible and onInvisible, and events without a stock
     * are skipped.
     */
    @Subscribe
    fun onNewQuote(event: StockEvent) {
        event.stock?.let {
            view.showStockDetail(it)
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Stopping disposes in-flight requests and drops the quote socket; onVisible later
        // restores the subscription through helper.resubscribe.
        clearDisposables()
        helper.unsubscribeSocket()
    }

}
