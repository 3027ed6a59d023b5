/*
 * Loads a paged video list and a video statistic over HTTP and hands each result to the view. Each
 * request runs on a new thread, and its callback runs on the main thread and writes into a
 * LiveData. The observer on that LiveData then calls the view. Both LiveData objects are created
 * in onCreate, so any result that arrives before then is dropped by the ?. writes. onDestroy
 * disposes both subscriptions.
 */
package com.brisazo.elderwand.camera.video

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.elderwand.camera.ApiException
import com.brisazo.elderwand.camera.ResultObserver
import com.brisazo.elderwand.httpprovider.ApiClient
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.ewd.PageListResult
import com.brisazo.elderwand.httpprovider.data.ewd.VideoDetail
import com.brisazo.elderwand.httpprovider.data.ewd.VideoStatistic
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class VideoMainPresenter(view: VideoMainView) : LazyFragmentPresenter<VideoMainView>(view) {
    /**
     * Last page number the server reported. It starts at 0, so a refresh made before any result
     * asks for page 1.
     */
    private var page = 0

    private var pageResult: MutableLiveData<PageData>? = null
    private var statisticResult: MutableLiveData<Result<VideoStatistic>>? = null

    private var pageDisposable: Disposable? = null
    private var statisticDisposable: Disposable? = null

    /**
     * Only checked when loadPage is called with force set to false.
     */
    private var loadingPage = false
    /**
     * Set before each request and cleared in both callbacks, so a failure does not block later
     * statistic loads.
     */
    private var loadingStatistic = false

    @SuppressLint("NullSafeMutableLiveData")
    private fun observePageData(owner: LifecycleOwner) {
        pageResult = MutableLiveData<PageData>().also {
            it.observe(owner, object : Observer<PageData?> {
                override fun onChanged(value: PageData?) {
                    if (value?.result?.isSuccess() == true) {
                        // The server sends the page number as a string. If it is not numeric, the
                        // counter just advances by one, for example from 2 to 3.
                        page = value.result.data.pager.page.toIntOrNull() ?: (page + 1)
                        e().setTotal(value.result?.data?.pager?.total ?: 0)
                        // Refresh results are appended to the list, while any other load replaces
                        // it.
                        if (value.refresh) {
                            e().appendList(value.result?.data?.data ?: ArrayList<VideoDetail>())
                        } else {
                            e().showList(value.result?.data?.data ?: ArrayList<VideoDetail>())
                        }
                    } else {
                        // Shows the server message, or a fixed fallback when the message or the
                        // whole result is missing. The refresh flag is false when the value is
                        // null.
                        e().showError(value?.result?.message ?: "网络异常", value?.refresh ?: false)
                    }
                }
            })
        }
    }

    @SuppressLint("NullSafeMutableLiveData")
    private fun observeStatistic(owner: LifecycleOwner) {
        statisticResult = MutableLiveData<Result<VideoStatistic>>().also {
            it.observe(owner, object : Observer<Result<VideoStatistic>?> {
                override fun onChanged(value: Result<VideoStatistic>?) {
                    // Failed statistic results are ignored, so nothing is shown.
                    if (value?.isSuccess() == true) {
                        e().showStatistic(value.data)
                    }
                }
            })
        }
    }

    private fun loadStatistic() {
        if (loadingStatistic) {
            return
        }
        loadingStatistic = true
        statisticDisposable?.dispose()
        val observer = object : ResultObserver<Result<VideoStatistic>>() {
            override fun onFailure(e: ApiException, repeat: Boolean) {
                loadingStatistic = false
                super.onFailure(e, repeat)
                // Posts e.result only if it casts to the expected type, otherwise null. The
                // observer ignores null.
                statisticResult?.value = (e.result as? Result<VideoStatistic>)
            }

            override fun onSuccess(result: Result<VideoStatistic>, repeat: Boolean) {
                loadingStatistic = false
                super.onSuccess(result, repeat)
                statisticResult?.value = result
            }

        }
        // Callbacks run on the main thread because the LiveData value setter must be called there.
        ApiClient.getBrisazoUltronServiceApi().getVideoStatistic().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        statisticDisposable = observer as Disposable
    }

    /**
     * With the default force of true, any request in flight is disposed and replaced.
     */
    fun loadPage(refresh: Boolean = false, force: Boolean = true) {
        if (!force && loadingPage) {
            return
        }
        loadingPage = true
        pageDisposable?.dispose()
        // refresh requests the page after the current one; otherwise loading starts again at page 1
        (if (refresh) page + 1 else 1).let {
            val observer = object : ResultObserver<Result<PageListResult<VideoDetail>>>() {
                override fun onFailure(e: ApiException, repeat: Boolean) {
                    loadingPage = false
                    super.onFailure(e, repeat)
                    // The result may be null here, which sends the observer down its error branch.
                    pageResult?.value = PageData(e.result as? Result<PageListResult<VideoDetail>>, refresh)
                }

                override fun onSuccess(result: Result<PageListResult<VideoDetail>>, repeat: Boolean) {
                    loadingPage = false
                    super.onSuccess(result, repeat)
                    pageResult?.value = PageData(result, refresh)
                }

            }
            ApiClient.getBrisazoUltronServiceApi().getVideoList(it).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
            pageDisposable = observer as Disposable
        }
    }

    /**
     * Calls loadPage with its defaults, which reloads from page 1.
     */
    override fun L() {
        super.L()
        loadPage()
    }

    override fun N() {
        super.N()
        loadStatistic()
    }

    /**
     * Creates both LiveData objects and their observers before any load can deliver a result.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        observePageData(owner)
        observeStatistic(owner)
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // Stops pending callbacks from writing to the LiveData after destroy.
        pageDisposable?.dispose()
        statisticDisposable?.dispose()
    }
}
