/*
 * Loads a news list for a set of category ids and pushes it to a BaseNewsFragment. loadFirstPage
 * fetches the first batch, and loadRealtimeNews fetches later items using the publish time of the
 * last item shown, dropping any whose id is already cached. Both loads share lastPublishTime and
 * newsById. A non-null lastPublishTime means a batch has been shown, and that changes how empty or
 * failed replies are displayed. Each load keeps its own Disposable and cancels its previous
 * request before starting, while onInvisible stamps the time that refreshIfExpired checks against
 * a 60-second interval.
 */
package com.brisazo.elderwand.quote.news.base

import android.util.SparseArray
import com.google.common.base.Predicate
import com.google.common.collect.Collections2
import com.google.common.collect.Lists
import com.brisazo.elderwand.httpprovider.data.NewsInfo
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.news.NewsRepository
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class BaseNewsPresenter(model: NewsRepository, fragment: BaseNewsFragment?) :
    LazyFragmentPresenter<BaseNewsFragment>(fragment) {
    private var newsDisposable: Disposable? = null
    private var realTimeDisposable: Disposable? = null
    /**
     * Publish time of the last item shown and the cursor for loadRealtimeNews; it stays null until
     * a first non-empty batch arrives.
     */
    private var lastPublishTime: Long? = null
    private val newsRepository: NewsRepository = model
    /**
     * In milliseconds; refreshIfExpired refreshes only when strictly more than this has passed
     * since lastRefreshTime.
     */
    private val refreshIntervalMs = 60000

    /**
     * Set at construction and on each onInvisible call, never by a load itself.
     */
    private var lastRefreshTime = System.currentTimeMillis()
    /**
     * Holds a single id 0 until setNewsCategoryId replaces it; both fetches pass this array
     * unchanged.
     */
    private var newsCategoryId = IntArray(1)
    /**
     * Holds the ids of the most recent batch only, because cacheNews clears it first; keys are
     * id.toInt().
     */
    private val newsById = SparseArray<NewsInfo.News>()

    private fun hasLastPublishTime(): Boolean {
        return lastPublishTime != null
    }

    private fun loadFirstPage() {
        disposeIfActive(newsDisposable)
        // Calls fetchNewsRange with the arguments 0 and 20 and sends no publish-time cursor,
        // unlike loadRealtimeNews.
        val newsSingle = newsRepository.fetchNewsRange(newsCategoryId, null as String?, 0, 20, null)
        val subscriber = object : ResultSubscriber<Result<NewsInfo>?>() {
            override fun onApiError(exception: ApiException?) {
                super.onApiError(exception)
                // Once a batch has been shown, the list stays and the adapter is only redrawn;
                // before that the loading state remains.
                if (hasLastPublishTime()) {
                    view!!.refreshAdapter()
                } else {
                    view!!.showLoading()
                }
            }

            override fun onNext(result: Result<NewsInfo>?) {
                if (result != null && result.isSuccess) {
                    val data = result.data
                    if (data != null && data.news != null) {
                        if (data.news.size == 0) {
                            if (hasLastPublishTime()) {
                                view!!.refreshAdapter()
                            } else {
                                view!!.showEmpty()
                            }
                        } else {
                            // A non-empty page shows the list in place of the progress state.
                            view!!.showProgressContent()
                            view!!.refreshNews(result.data.news)
                            // The last element becomes the cursor; a batch whose final item has
                            // publishTime 1700 makes the next loadRealtimeNews ask with 1700.
                            lastPublishTime = data.news[data.news.size - 1].publishTime
                            val news = result.data.news
                            cacheNews(news)
                        }
                        return
                    }
                }

                // Reached on a failed result, a null body or a null news list, which are handled
                // the same way as an API error.
                if (hasLastPublishTime()) {
                    view!!.refreshAdapter()
                } else {
                    view!!.showLoading()
                }
            }
        }

        newsSingle.subscribeWith(subscriber)
        newsDisposable = subscriber
    }

    private fun disposeIfActive(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose()
        }
    }

    /**
     * Replaces the cache rather than merging into it: after the call only ids in list are known,
     * so items from earlier batches are no longer filtered out by loadRealtimeNews.
     */
    private fun cacheNews(list: List<NewsInfo.News>) {
        newsById.clear()
        val count = list.size
        for (i in 0 until count) {
            newsById.put(list!!.get(i)!!.id.toInt(), list.get(i))
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        lastRefreshTime = System.currentTimeMillis()
    }

    fun loadRealtimeNews() {
        // Resets the footer state before the request, so showNoMore appears again only if this
        // reply brings nothing new.
        this.view!!.onPageHidden()
        this.view!!.hideNoMore()
        disposeIfActive(realTimeDisposable)
        // Passes lastPublishTime, which is still null if no first page has loaded.
        var newsSingle = newsRepository
            .fetchLatestNews(
                newsCategoryId,
                null as String?,
                lastPublishTime,
                20,
                null
            )
        newsSingle = newsSingle.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        newsSingle = newsSingle.observeOn(AndroidSchedulers.mainThread())
        val subscribers =
            object : ResultSubscriber<Result<NewsInfo>>() {
                override fun onApiError(apiException: ApiException) {
                    super.onApiError(apiException)
                    view!!.hideRefreshFoot()
                    view!!.refreshAdapter()
                }

                override fun onNext(realTimeNewsResult: Result<NewsInfo>) {
                    view!!.hideRefreshFoot()
                    if (realTimeNewsResult.isSuccess) {
                        val data = realTimeNewsResult.data
                        if (data != null && data.news != null) {
                            // keep only the news that are not cached yet
                            val filter = Collections2.filter(
                                data.news,
                                object : Predicate<NewsInfo.News> {
                                    override fun apply(input: NewsInfo.News?): Boolean {
                                        // Null entries are dropped; for example, ids 5 and 7 with
                                        // 5 already cached leave only 7.
                                        return if (input != null) newsById[input.id.toInt()] == null else false
                                    }

                                }
                            )
                            val newList: MutableList<NewsInfo.News> = Lists.newArrayList(filter)
                            if (newList.size == 0) {
                                view!!.refreshAdapter()
                                view!!.showNoMore()
                            } else {
                                // Hands the view its own ArrayList copy of the new items.
                                view!!.showNews(ArrayList(newList))
                                // After this the cache holds only these new items, and the last
                                // one's publish time becomes the next cursor.
                                cacheNews(newList)
                                lastPublishTime = newList[newList.size - 1].publishTime
                            }
                            return
                        }
                    }
                    view!!.refreshAdapter()
                }
            }
        newsSingle.subscribeWith(subscribers)
        realTimeDisposable = subscribers
    }

    fun refresh() {
        loadFirstPage()
    }

    fun refreshIfExpired() {
        // For example, hidden at 0 and checked at 61000 ms this refreshes, but at exactly 60000 ms
        // it does not.
        if (System.currentTimeMillis() - lastRefreshTime > refreshIntervalMs) {
            refresh()
        }
    }

    fun forceRefresh() {
        // Unlike refresh, this switches the page to its content state before the request starts.
        view!!.showProgressContent()
        loadFirstPage()
    }

    fun setNewsCategoryId(ids: IntArray) {
        newsCategoryId = ids
    }
}
