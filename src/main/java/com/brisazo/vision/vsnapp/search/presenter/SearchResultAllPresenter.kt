/*
 * Loads the combined search results for a keyword and passes them to the view, while keeping live
 * quotes subscribed for stocks attached to the returned topics. searchAll first cancels earlier
 * requests and then fetches on the io scheduler. On the main thread it fills in missing stock
 * codes, updates the quote subscription and posts the result under liveDataKey, and dispatchEvent
 * then hands that result to showSearchAll. The subscribedStocks map is shared with the lifecycle
 * callbacks: stopping the fragment unsubscribes and empties it, hiding unsubscribes, and becoming
 * visible resubscribes.
 */
package com.brisazo.vision.vsnapp.search.presenter

import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.VisionStock
import com.brisazo.data.main.SearchAll
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.NewComment
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.search.view.SearchAllView
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

/**
 * 搜索 综合 的逻辑处理
 */
class SearchResultAllPresenter(view: SearchAllView) : LazyFragmentPresenter<SearchAllView>(view) {

    private val quoteSubscriber = QuoteSubscriber()
    /**
     * Keyed by market code, so a stock linked from several topics is subscribed once; entries pile
     * up across searches until onFragmentStop clears them.
     */
    private val subscribedStocks = ArrayMap<String, VisionStock>()
    private val liveDataKey = "live_data"

    fun likeComment(comment: NewComment) {
        val jsonObject = JsonObject()
        // Sends the comment's current isLiked value as the flag. The disposable is not added, so
        // clearDisposables never cancels a like request.
        jsonObject.addProperty("flag", comment.isLiked)
        ApiManager.relationApi
                .likeViewPoint(comment.id, RequestBody.create("application/json".toMediaType(),
                        jsonObject.toString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(LikeCommentCallback())
    }

    fun searchAll(keyword: String, createIfAbsent: Boolean) {

        // Drops any search still running so an older response cannot post over a newer one.
        clearDisposables()
        if (createIfAbsent) {
            view.showLoading()
        }

        val disposableObserver = object : ResultSingleObserver<SearchAll>() {
            override fun onData(value: Optional<SearchAll>) {
                val result = value.orNull()
                // 股票没有 code 时，用去掉市场前缀的 symbol 作为 code
                result?.stockList?.data?.forEach {
                    if (TextUtils.isEmpty(it.code)) {
                        // For example, symbol "SH600000" with market "sh" matches without regard
                        // to case and yields code "600000"; a symbol without the prefix is used
                        // whole.
                        if (it.symbol().startsWith(it.market(), true)) {
                            it.code = it.symbol().substring(it.market().length)
                        } else {
                            it.code = it.symbol()
                        }
                    }
                }
                updateSubscribedStocks(result?.topicList?.data)
                postEvent(liveDataKey, result)
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                view.showError()
            }
        }
        ApiManager.relationApi
                .searchComposite(keyword)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver)
        addDisposable(disposableObserver)
    }

    private fun updateSubscribedStocks(list: List<NewTopic>?) {
        if (list == null || list.isEmpty()) return
        for (topic in list) {
            topic.relatedStock?.forEach {
                subscribedStocks[it.getMarketCode()] = it
            }
        }
        // Reached only when at least one topic was returned; if the map is still empty, the socket
        // is closed instead of subscribing to nothing.
        if (subscribedStocks.isEmpty()) {
            quoteSubscriber.unsubscribeSocket()
            return
        }
        quoteSubscriber.subscribeVisionStocks(subscribedStocks.values)
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        quoteSubscriber.unsubscribeSocket()
        subscribedStocks.clear()
    }

    override fun onVisible() {
        super.onVisible()
        quoteSubscriber.resubscribe()
    }

    override fun onInvisible() {
        super.onInvisible()
        quoteSubscriber.unsubscribeSocket()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == liveDataKey) {
            // Null when the search returned no body or the payload is not a SearchAll.
            view.showSearchAll(data[0] as? SearchAll)
        }
    }
}
