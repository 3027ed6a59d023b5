/*
 * Loads a page of popular anchors together with the user's follow count and a hot-stock list, and
 * hands the results to a FollowPopularView. loadData zips three requests and keeps their data only
 * when the popular-authors call succeeds. It then posts keyed events, which dispatchEvent turns
 * into view callbacks. The page counter is reset on refresh and advanced after each successful
 * load, and a new load or a fragment stop cancels the previous combined request. Quote
 * subscriptions for the hot stocks are switched on and off with the fragment's visibility.
 */
package com.brisazo.vision.vsnapp.follow.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.google.gson.Gson
import com.brisazo.data.Result
import com.brisazo.data.StockCategoryType
import com.brisazo.data.VisionStock
import com.brisazo.data.follow.FollowCount
import com.brisazo.data.follow.FollowPopular
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.square.HotStock
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.follow.view.FollowPopularView
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.combine.Combine3
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale

class FollowPopularAnchorPresenter(view: FollowPopularView) : LazyFragmentPresenter<FollowPopularView>(view) {

    /**
     * Holds only the combined request from loadData, kept apart from addDisposable, so
     * disposeRequest can cancel that request alone.
     */
    private var disposable: Disposable? = null

    private val stockHelper = QuoteSubscriber()

    private val dataKey = "data"

    private val dataMoreKey = "data_more"

    private val followCountKey = "follow_count"

    private val nextPageKey = "next_page"

    private val hotStockKey = "hot_stock"

    /**
     * Page number sent to getPopularAuthors; it restarts at 1 on refresh and only goes up after a
     * successful combined result, so a failed load-more asks for the same page again.
     */
    private var page = 1

    private fun disposeRequest() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * With fetchFollowCount false, no follow-count call is made and an empty Result is emitted at
     * once, so the zip in loadData still gets its three values.
     */
    private fun createFollowCountRequest(fetchFollowCount: Boolean): Single<Result<FollowCount>> {
        return if (fetchFollowCount) {
            ApiManager.getRelationApi().getFollowCount(UserHelper.getUser().userId ?: "")
        } else {
            Single.just(Result())
        }
    }

    private fun createPopularRequest(): Single<Result<FollowPopular>> {
        return ApiManager.getRelationApi().getPopularAuthors(page).map {
            // Turn each anchor's raw JSON contents into typed videos/articles; anchors left with none are dropped
            val gson = Gson()
            // An explicit iterator lets anchors be removed while walking the list; a null list
            // skips the loop.
            val list = it.data?.list?.iterator()
            while (list != null && list.hasNext()) {
                val anchor = list.next()
                // Each non-null JSON object is parsed by its "dataType" field; null entries,
                // non-objects and other types become null and mapNotNull drops them. Example:
                // contents typed video, poll, article yield two items.
                val anchorList = anchor.contents?.mapNotNull { return@mapNotNull if (it != null && it.isJsonObject) {
                    val jsonObject = it.asJsonObject
                    when (jsonObject.get("dataType")?.asString) {
                        "video" -> gson.fromJson(jsonObject, ShortVideo::class.java)
                        "article" -> gson.fromJson(jsonObject, Article::class.java)
                        else -> null
                    }
                } else {
                    null
                } }
                if (anchorList.isNullOrEmpty()) {
                    list.remove()
                } else {
                    // Raw contents are cleared once they are converted, and the typed list goes
                    // into data.
                    anchor.contents = null
                    anchor.data = anchorList
                }
            }
            it
        }
    }

    private fun createHotStockRequest(): Single<Result<MutableList<HotStock>>> {
        return ApiManager.getRelationApi()
            .getRecommendStocks(StockCategoryType.HOT_SEARCH.value)
            .map { result ->
                result.data = result.data?.filter {
                    // A stock whose lowercased market code is already in the watchlist is filtered
                    // out; a null data list stays null.
                    !StockWatchlist.containsCode(it.getMarketCode()?.lowercase(Locale.getDefault()))

                }?.toMutableList()
                result
            }
    }

    /**
     * Tracked through addDisposable rather than disposable, so disposeRequest in loadData does not
     * cancel it.
     */
    fun loadFollowCount() {
        ApiManager.getRelationApi()
            .getFollowCount(UserHelper.getUser().userId ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<FollowCount>() {
                override fun onData(value: Optional<FollowCount>) {
                    postEvent(followCountKey, value.orNull())
                }
            }).run(::addDisposable)
    }

    fun loadData(
        loadMore: Boolean = false,
        showLoading: Boolean = false,
        fetchFollowCount: Boolean = false
    ) {
        if (!loadMore) {
            page = 1
        }
        if (showLoading) {
            view.showLoading()
        }
        // Cancels the previous combined request so a stale page cannot post its results after the
        // new one.
        disposeRequest()
        Single.zip(
            createFollowCountRequest(fetchFollowCount),
            createPopularRequest(),
            createHotStockRequest(),
            { t1, t2, t3 ->
                val success = t2.isSuccess
                Combine3<FollowCount?, FollowPopular?, List<HotStock>?>(
                    if (success) t1.data else null,
                    if (success) t2.data else null,
                    if (success) t3.data else null,
                    success
                )
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WrapSingleObserver<Combine3<FollowCount?, FollowPopular?, List<HotStock>?>>() {
                // A failed load-more shows no error screen, so the anchors already shown stay on
                // screen.
                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    if (!loadMore) {
                        view.showError()
                    }
                }

                override fun onValue(value: Optional<Combine3<FollowCount?, FollowPopular?, List<HotStock>?>>) {
                    val combine = value.orNull()
                    if (combine != null && combine.success) {
                        combine.run {
                            // Quote subscriptions are refreshed for the new hot stocks before the
                            // events are posted.
                            showStockList(t3)
                            postEvent(hotStockKey, t3)
                            postEvent(followCountKey, t1)
                            // The server's nextPage flag is inverted in dispatchEvent for
                            // setNoMoreData.
                            postEvent(nextPageKey, t2?.pager?.nextPage)
                            if (loadMore) {
                                postEvent(dataMoreKey, t2?.list)
                            } else {
                                postEvent(dataKey, t2?.list)
                            }
                            page++
                        }
                    } else if (!loadMore) {
                        view.showError()
                    }
                }
            }).run {
                disposable = this
            }
    }
    /**
     * A null or empty list drops the socket subscription; otherwise null entries are removed
     * before subscribing.
     */
    fun showStockList(list: List<VisionStock?>?) {
        if (list == null || list.isEmpty()) {
            stockHelper.unsubscribeSocket()
        } else {
            stockHelper.subscribeVisionStocks(list.filterNotNull())
        }
    }
    /**
     * Each show reloads the first page with the loading state.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        loadData(showLoading = true)
    }

    override fun onInvisible() {
        super.onInvisible()
        stockHelper.unsubscribeSocket()
    }

    override fun onVisible() {
        super.onVisible()
        stockHelper.resubscribe()
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposeRequest()
    }

    /**
     * Each payload is read with a safe cast, so a payload of the wrong type becomes an empty list
     * or null instead of throwing.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == dataKey) {
            view.onAnchorsRefreshed(data[0] as? ArrayList<FollowAnchorInfo> ?: arrayListOf())
        } else if (key == dataMoreKey) {
            view.onAnchorsLoadMore(data[0] as? ArrayList<FollowAnchorInfo> ?: arrayListOf())
        } else if (key == followCountKey) {
            view.onFollowCountLoaded(data[0] as? FollowCount?)
        } else if (key == nextPageKey) {
            // The server tells whether a next page exists; the view keeps the opposite.
            view.setNoMoreData((data[0] as? Boolean)?.not())
        } else if (key == hotStockKey) {
            @Suppress("UNCHECKED_CAST")
            view.onHotStockLoaded(data[0] as? List<HotStock>?)
        }
    }
}
