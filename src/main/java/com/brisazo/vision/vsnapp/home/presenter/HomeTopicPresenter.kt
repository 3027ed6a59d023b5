/*
 * Loads a topic theme together with an optional newbie gift and hands both to the view through
 * postEvent keys that dispatchEvent maps to view calls. loadTopic zips the theme request with
 * requestGift, where loadGift decides whether the gift endpoint is called at all. refreshGift and
 * fetchGift reload only the gift, each keeping its single in-flight request in its own Disposable
 * field. Quote socket updates are paused when the fragment becomes invisible or stops, and resumed
 * when it is visible again.
 */
package com.brisazo.vision.vsnapp.home.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.main.NewbieGift
import com.brisazo.data.main.StockPool
import com.brisazo.data.main.TopicModuleType
import com.brisazo.data.main.TopicTheme
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.brisazo.vision.vsnapp.support.combine.Combine2
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class HomeTopicPresenter(view: TopicNoticeView, private val loadGift: Boolean) : LazyFragmentPresenter<TopicNoticeView>(view) {

    /**
     * These keys are matched in dispatchEvent; postEvent with another key reaches no view method
     * here.
     */
    private val themeLiveDataKey = "themeLiveData"
    private val giftLiveDataKey = "newbieGiftLiveData"
    private val examineCountKey = "showExamineCount"

    /**
     * Each field holds at most one in-flight request; the dispose helpers cancel it and set the
     * field to null, so calling them again does nothing.
     */
    private var themeSubscription: Disposable? = null
    private var giftSubscription: Disposable? = null

    private fun disposeTheme() {
        themeSubscription?.dispose()
        themeSubscription = null
    }

    private fun disposeGift() {
        giftSubscription?.dispose()
        giftSubscription = null
    }

    /**
     * When loadGift is false a default Result is emitted at once, so the zip in loadTopic still
     * completes without a gift request.
     */
    private fun requestGift(): Single<Result<NewbieGift>> {
        return if (loadGift) {
            HttpApiFactory.relationApi.getNewbieGift()
        } else {
            Single.just(Result())
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        quoteSubscriber.unsubscribeSocket()
    }

    override fun onVisible() {
        super.onVisible()
        quoteSubscriber.resubscribe()
    }

    private val quoteSubscriber = QuoteSubscriber()

    /**
     * Always calls the gift endpoint whatever loadGift is, and posts the result under the gift
     * key.
     */
    fun fetchGift(refresh: Boolean, checkExamine: Boolean) {
        disposeTheme()
        val observer = HttpApiFactory.getRelationApi().getNewbieGift().observeOn(AndroidSchedulers.mainThread())
        val subscription = object : ResultSingleObserver<NewbieGift>() {
            override fun onData(value: Optional<NewbieGift>) {
                postEvent(giftLiveDataKey, value.orNull())
            }
        }
        observer.subscribeWith(subscription)
        themeSubscription = subscription
    }

    fun loadTopic(id: String, categoryId: String, showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        clearDisposables()
        // zipWith emits only after both Singles succeed; an error from either one ends the zip and
        // shows the error view.
        val zip = TopicDataParser.getRelatedTheme(id, categoryId).zipWith(requestGift(), ThemeGiftZipper)
        val observer = zip.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val subscription = object : WrapSingleObserver<Combine2<TopicTheme, NewbieGift>>() {
            override fun onFailure(code: Int, message: String?) {
                view.showError()
            }

            override fun onValue(value: Optional<Combine2<TopicTheme, NewbieGift>>) {
                val combine = value.orNull()
                val theme = combine?.t1
                if (theme != null) {
                    // Only the first STOCK_POOL module is used; if it holds a StockPool, its uid
                    // becomes the theme id plus "_stockPool", for example 42 gives "42_stockPool".
                    theme.newStructure?.find { it.moduleType == TopicModuleType.STOCK_POOL }?.data.let { data ->
                        if (data is StockPool) {
                            data.uid = "${theme.id}_stockPool"
                        }
                    }
                    // The theme is posted before the gift, and the gift may be null when it was
                    // not loaded.
                    postEvent(themeLiveDataKey, theme)
                    postEvent(giftLiveDataKey, combine?.t2)
                } else {
                    view.showError()
                }
            }
        }
        observer.subscribeWith(subscription)
        addDisposable(subscription)
        onTopicLoaded()
    }

    /**
     * Cancels the previous refresh first, so only the latest gift response is posted.
     */
    fun refreshGift() {
        disposeGift()
        val observer = requestGift().observeOn(AndroidSchedulers.mainThread())
        val subscription = object : ResultSingleObserver<NewbieGift>() {
            override fun onData(value: Optional<NewbieGift>) {
                postEvent(giftLiveDataKey, value.orNull())
            }
        }
        observer.subscribeWith(subscription)
        giftSubscription = subscription
    }

    /**
     * The as? casts turn a value of any other type into null for the view, while the examine key
     * expects a String.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when {
            key == themeLiveDataKey -> {
                view.showTopicTheme(data[0] as? TopicTheme)
            }
            key == giftLiveDataKey -> {
                view.showNewbieGift(data[0] as? NewbieGift)
            }
            key == examineCountKey -> {
                view.showMessage(data[0] as String)
            }
        }
    }

    /**
     * Only the two tracked gift and theme requests are disposed here, and the quote socket is also
     * unsubscribed.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposeGift()
        disposeTheme()
        quoteSubscriber.unsubscribeSocket()
    }

    private fun onTopicLoaded() {
    }

    /**
     * realTime comes from the theme result's isSuccess alone; the gift result adds only its data,
     * with no check of its success.
     */
    private object ThemeGiftZipper : BiFunction<Result<TopicTheme>, Result<NewbieGift>, Combine2<TopicTheme, NewbieGift>> {
        override fun apply(bdThemeResult: Result<TopicTheme>, bdGiftResult: Result<NewbieGift>): Combine2<TopicTheme, NewbieGift> {
            val realTime: Boolean = bdThemeResult.isSuccess
            return Combine2(bdThemeResult.data, bdGiftResult.data, realTime)
        }

    }
}
