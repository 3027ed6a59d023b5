/*
 * Presenter for a topic screen that loads a topic theme together with the newbie gift, pages
 * through paid content, and handles newbie gift requests. Results are posted under string keys,
 * and dispatchEvent maps each key to a TopicView call. The page counter is shared between calls:
 * it is reset when a theme loads and advanced only when a paid-content page arrives. Theme and
 * paid-content requests are registered with addDisposable. The two gift requests keep their own
 * Disposables, which are released in onFragmentStop. Quote socket updates follow fragment
 * visibility.
 */
package com.brisazo.vision.vsnapp.home.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.main.NewbieGift
import com.brisazo.data.main.StockPool
import com.brisazo.data.main.TopicModuleType
import com.brisazo.data.main.TopicTheme
import com.brisazo.data.topic.PaidContentData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.brisazo.vision.vsnapp.support.combine.Combine2
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * 全能型主题 Presenter层
 */
class AlmightyTopicPresenter(view: TopicView, doubleBackCheck: Boolean) :
    LazyFragmentPresenter<TopicView>(view) {


    /**
     * Holds the paid-content page request so that a newer request disposes the one still in
     * flight.
     */
    private var paidContentSubscription: Disposable? = null //更多内容订阅消息
    /**
     * Request made by requestNewbieGift; it is not registered with addDisposable, so only
     * disposeGiftSubscription and onFragmentStop release it.
     */
    private var giftSubscription: Disposable? = null //新人礼物消息
    /**
     * Request made by loadNewbieGift; like giftSubscription, it is released only by its own helper
     * and by onFragmentStop.
     */
    private var giftLoadSubscription: Disposable? = null // 加载新人礼物订阅消息

    /**
     * Event keys: each one posted through postEvent must match a branch in dispatchEvent, so the
     * four values must stay distinct.
     */
    private val themeKey = "themeLiveData"
    private val newbieGiftKey = "newbieGiftLiveData"
    private val examineCountKey = "showExamineCount"
    private val paidContentKey = "liveDataMorePaidContent"

    private var lifecycleHelper = QuoteSubscriber()

    private val firstPage: Int = 1

    /**
     * Last paid-content page loaded. It is set to firstPage (1) after a non-empty theme load, so
     * the first loadPaidContent call asks for page 2.
     */
    private var page: Int = firstPage

    override fun onVisible() {
        super.onVisible()
        lifecycleHelper.resubscribe()
    }

    override fun onInvisible() {
        super.onInvisible()
        // Stops quote socket updates while the fragment is hidden; onVisible resubscribes.
        lifecycleHelper.unsubscribeSocket()
    }

    /**
     * 卸载新人礼物订阅
     */
    private fun disposeGiftSubscription() {
        giftSubscription?.dispose()
        // Nulling the field makes a repeated call a no-op.
        giftSubscription = null
    }

    private fun disposeGiftLoadSubscription() {
        giftLoadSubscription?.dispose()
        giftLoadSubscription = null
    }

    /**
     * 新人礼物请求Single
     */
    private fun newbieGiftRequest(): Single<Result<NewbieGift>> =
        HttpApiFactory.getRelationApi().getNewbieGift()

    /**
     * 请求新人礼物
     */
    fun requestNewbieGift(isMaintenance: Boolean, hasMaintenanceFile: Boolean) {
        // Cancels any earlier request, so only the latest response posts a gift.
        disposeGiftSubscription()
        giftSubscription =
            HttpApiFactory.getRelationApi().clickNewbieTask(isMaintenance, hasMaintenanceFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<NewbieGift>() {
                    override fun onData(value: Optional<NewbieGift>) {
                        // When the result carries no gift, null is posted and the view receives
                        // null.
                        postEvent(newbieGiftKey, value.orNull())
                    }

                })
    }

    /**
     * 加载全能型主题
     *
     * @param id         主题ID
     * @param categoryId 主题类别ID
     * @param showMask   显示等待遮罩
     */
    fun loadAlmightyTopic(id: String, categoryId: String, showMask: Boolean) {
        if (showMask) {
            view.showLoading()
        }
        // Clears the disposables registered with addDisposable before the new load is registered.
        clearDisposables()
        // zipWith emits only after both the theme and gift requests succeed; an error from either
        // one fails the combined Single. subscribeOn(io) runs both requests off the main thread.
        addDisposable(TopicDataParser.getColumnTheme(id, categoryId)
            .zipWith(newbieGiftRequest(), TopicZipper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WrapSingleObserver<Combine2<TopicTheme?, NewbieGift?>>() {
                override fun onFailure(errorCode: Int, msg: String?) {
                    view.showError()
                }

                override fun onValue(value: Optional<Combine2<TopicTheme?, NewbieGift?>>) {
                    val data = value.orNull()
                    val theme = data?.t1
                    // 对于空数据的处理：展示空页面
                    if (theme == null || theme.isEmpty()) {
                        view.showEmpty()
                    } else {
                        // Restarts paid-content paging for the newly loaded theme.
                        page = firstPage
                        // 给股票池模块设置唯一标识
                        val stockPool = theme.newStructure
                            ?.firstOrNull { it.moduleType == TopicModuleType.STOCK_POOL }
                            ?.data as? StockPool
                        // Tags only the first STOCK_POOL module, and only if its data is a
                        // StockPool; a theme with id "42" gives "42_stockPool".
                        stockPool?.uid = "${theme.id}_stockPool"
                        // The theme is posted before the gift, so the view receives showTopicTheme
                        // before showNewbieGift.
                        postEvent(
                            themeKey,
                            theme
                        )
                        postEvent(newbieGiftKey, data?.t2)
                    }
                }
            }))
        // Runs right after subscribing, before any response arrives.
        onThemeLoadedHook()
    }

    /**
     * 加载付费内容数据
     *
     * @param themeId 主题ID
     */
    fun loadPaidContent(themeId: String) {
        // The next page is committed to page only in onData; a failed request leaves page
        // unchanged, so a retry asks for the same page again.
        val nextPage = page + 1
        // Disposing the earlier request stops two overlapping requests from both advancing page.
        paidContentSubscription?.dispose()
        paidContentSubscription = HttpApiFactory.getColumnApi().getPaidContentByPage(themeId, nextPage)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<PaidContentData>() {
                override fun onData(value: Optional<PaidContentData>) {
                    page = nextPage
                    // Posts a flag and the data; dispatchEvent reads data[0] as a Boolean and
                    // data[1] as PaidContentData.
                    postEvent(paidContentKey, true, value.orNull())
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    // On failure the flag is false and the data is null.
                    postEvent(paidContentKey, false, null)
                }
            })
        // Also registered with the base disposables, so the clearDisposables call in
        // loadAlmightyTopic can cancel it.
        addDisposable(paidContentSubscription)
    }

    /**
     * 加载新人礼物
     */
    fun loadNewbieGift() {
        disposeGiftLoadSubscription()
        giftLoadSubscription =
            newbieGiftRequest().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<NewbieGift>() {
                    override fun onData(value: Optional<NewbieGift>) {
                        postEvent(newbieGiftKey, value.orNull())
                    }
                })
    }

    /**
     * The base dispatch runs first. Each branch indexes data according to what its key was posted
     * with.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            themeKey -> {
                view.showTopicTheme(data[0] as? TopicTheme)
            }
            newbieGiftKey -> {
                view.showNewbieGift(data[0] as? NewbieGift)
            }
            examineCountKey ->{
                // Hard cast: this key's payload must be a non-null String.
                view.showMessage(data[0] as String)
            }
            paidContentKey ->{
                // data[0] is true when loadPaidContent received a page and false when it failed;
                // it reaches the view as hasNext.
                val hasNext = data[0] as Boolean
                view.showPaidContent(hasNext,data[1] as? PaidContentData)
            }

        }
    }

    /**
     * Releases both gift requests and the quote socket. Requests registered with addDisposable are
     * not disposed here.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposeGiftLoadSubscription()
        disposeGiftSubscription()
        lifecycleHelper.unsubscribeSocket()
    }

    /**
     * 数据合并帮助类
     *
     * 以主题请求是否成功作为合并结果的成功状态
     */
    private object TopicZipper :
        BiFunction<Result<TopicTheme>, Result<NewbieGift>, Combine2<TopicTheme?, NewbieGift?>> {
        /**
         * Success is taken from the theme result alone; the gift result's status is ignored, and
         * whatever gift data it holds is passed through.
         */
        override fun apply(
            themeResult: Result<TopicTheme>,
            giftResult: Result<NewbieGift>
        ): Combine2<TopicTheme?, NewbieGift?> =
            Combine2(themeResult.data, giftResult.data, themeResult.isSuccess)

    }

    /**
     * 发起主题请求后的 Hook
     */
    private fun onThemeLoadedHook() {

    }


}
