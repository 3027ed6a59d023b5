/*
 * Drives the today must-read page: a pull-to-refresh list of items, an intraday chart of up to
 * three indices with event markers on it, and a market status line. onViewCreated sets up the
 * binding, list, retry, scroll, observers, index toggles and refresh, then asks the view model to
 * load. View-model LiveData fills the list and the quote and event maps, and both maps feed
 * applyQuoteCharts. Show and hide callbacks turn stock updates, realtime quotes and the daily task
 * on or off, and a process lifecycle observer stops the task when the app pauses. Clicks open
 * in-app pages, web pages or a fetched video, and each is tracked.
 */
package com.brisazo.vision.vsnapp.today

import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.appframework.LazyFragmentPresenter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.google.common.base.Optional
import com.brisazo.data.integral.DailyTaskInfo
import com.brisazo.data.video.ShortVideo
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.ktx.setOnDebouncedClickListener
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.DailyTaskUtil
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.databinding.FragmentTodayStockOverviewBinding
import com.brisazo.vision.vsnapp.ktx.getTodayDateType
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.today.chart.TodayEventRenderer.EventMarker
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import com.belromex.mvvmframework.LazyViewModel
import com.belromex.mvvmframework.PageView
import com.belromex.mvvmframework.observe
import com.belromex.stock.chart.model.QuoteData
import com.belromex.updateapp.UpdateManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * 今日必读页
 */
class TodayStockOverviewFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), PageView,
    StockUpdateDispatcher.StockListener, LifecycleEventObserver {
    /**
     * Assigned in onViewCreated before any listener or observer is set up, so every callback can
     * read it. Touching it before the view exists throws.
     */
    private lateinit var binding: FragmentTodayStockOverviewBinding
    private val TAG = "TodayStockOverviewFragment"
    private var adapter: TodayStockOverviewAdapter? = null

    /**
     * Reset in onAfterShow, so the swipe event is sent at most once per showing of the page.
     */
    private var scrolled = false //上滑埋点只打一次标志位，

    /**
     * This fragment is added as its listener once per view. register and unregister follow show
     * and hide, so onStockChanged only runs while the page is visible.
     */
    private val exposureHelper = StockUpdateDispatcher()

    /**
     * Latest per-index quote lists, keyed by market code. They are kept so index toggles and new
     * event data can redraw the chart without reloading.
     */
    private var quoteMap: Map<String, List<QuoteData>> = mapOf()
    /**
     * Event markers per market code. Read only by applyQuoteCharts, which writes each marker's
     * yValue.
     */
    private var chartMap: Map<String, List<EventMarker>> = mapOf()

    /**
     * Built on first access. observeLifecycle is bound to viewLifecycleOwner, so the first access
     * must happen once the view exists. observeLiveData is the first caller.
     */
    private val vm by LazyViewModel {
        viewModels<TodayStockOverviewViewModel>().also { vm ->
            vm.value.observeLifecycle(viewLifecycleOwner)
        }
    }

    /**
     * The in-flight video lookup. It is disposed on the next fetchVideo and in onStop, so a late
     * response cannot start playback.
     */
    private var loadDisposable: Disposable? = null

    /**
     * 缓存视频Map
     */
    private var videoMap = mutableMapOf<Long, ShortVideo>()

    /**
     * 查询视频
     */
    private fun fetchVideo(id: Long) {
        // A cache hit plays at once, with no request.
        val cacheVideo = videoMap[id]
        // Disposed before either branch, so an earlier pending lookup cannot open a second player
        // after this one.
        loadDisposable?.dispose()
        if (cacheVideo != null) {
            playVideo(cacheVideo)
        } else {
            val request = HttpApiFactory.relationApi.getVideoInfo(id)
                .observeOn(AndroidSchedulers.mainThread())
            val observer = object : ResultSingleObserver<ShortVideo>() {
                // A missing video reaches playVideo as null and shows the off-store toast. Only
                // non-null results are cached, so a failed id is requested again on the next tap.
                override fun onData(value: Optional<ShortVideo>) {
                    val video = value.orNull()
                    playVideo(video)
                    video?.let { videoMap[id] = it }
                }
            }
            request.subscribeWith(observer)
            // The observer is itself the Disposable that cancels the request.
            loadDisposable = observer
        }
    }

    /**
     * 跳转动效播放视频
     */
    private fun playVideo(video: ShortVideo?) {
        // Only an explicit false for isPublished blocks playback, along with a missing video.
        if (video == null || video.isPublished == false) {
            AppToast.showToastRes(R.string.video_off_store)
        } else {
            val itemList = listOf(video)
            // A null video id is passed as 0L.
            val seamLessPlay = SeamLessPlay(true, 0, 0, 0, video.id ?: 0L)
            VideoFeedLoader.storeCache(itemList, 1)
            val fullScreenParams = FullScreenVideoFactory.createTodayListParams(video)
            val intent = ImmersiveVideoActivity
                .createIntent(requireActivity(), fullScreenParams, seamLessPlay)
            requireActivity().startActivity(intent)
        }
    }

    /**
     * 行情切换
     */
    private fun bindIndexClicks() {
        // All three toggles share toggleIndex, which reads and flips the alpha of the clicked
        // view.
        binding.cybzLayout.setOnDebouncedClickListener { toggleIndex(it) }
        binding.szczLayout.setOnDebouncedClickListener { toggleIndex(it) }
        binding.szzsLayout.setOnDebouncedClickListener { toggleIndex(it) }
    }

    /**
     * 监听滚动使列表填满屏幕剩余空间
     */
    private fun setupScrollListener() {
        // The scroll view height is 0 until the first layout. The first pass with a positive
        // height sizes the list container to that full height, e.g. 1600 px, and then removes this
        // listener so it runs only once.
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollViewHeight = binding.nestedScrollView.height
                if (scrollViewHeight > 0) {
                    binding.nestedScrollView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    binding.recyclerContainer.layoutParams.height = scrollViewHeight
                    binding.recyclerContainer.requestLayout()
                }
            }
        })

        binding.nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Only a vertical offset above 10 px counts as a swipe. The flag keeps later
                // scrolling from sending the event again.
                if (abs(scrollY) > 10 && !scrolled) {
                    scrolled = true
                    TrackHelper.trackAutoAppClick(pageTitle, "今日必读页滑动")
                }
            }
        })
    }

    /**
     * 错误重试
     */
    private fun setupProgressRetry() {
        binding.progressContent.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry calls loadData with its default argument. Pull-to-refresh passes false
                // instead.
                vm.loadData()
            }
        })
    }

    /**
     * 刷新
     */
    private fun setupRefresh() {
        // Only pull-down refresh is enabled. Each PageView state method below ends the refresh
        // animation.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                vm.loadData(false)
            }
        })
    }

    /**
     * 订阅数据变化
     */
    private fun observeLiveData() {
        // Binds the loading, empty and error states of the view model to this fragment's
        // PageView methods.
        vm.observe(viewLifecycleOwner, this@TodayStockOverviewFragment)
        // Each emission replaces the adapter's items. If the adapter were not built yet, the items
        // would be dropped.
        vm.todayReadMustData.observe(
            viewLifecycleOwner
        ) {
            adapter?.setItems(it)
        }
        // New quotes redraw the chart using the current event map.
        vm.avgLiveData.observe(viewLifecycleOwner) {
            quoteMap = it
            applyQuoteCharts(it)
        }
        // Events are stored first and then drawn with the last quotes. Whichever of the two maps
        // arrives second triggers a full redraw.
        vm.eventChartData.observe(viewLifecycleOwner) {
            chartMap = it
            applyQuoteCharts(quoteMap)
        }
    }

    /**
     * Only indices whose toggle is fully opaque (alpha 1) are drawn, so the alpha doubles as the
     * selected state. Each event's yValue is that index's percent move at the event's
     * point, e.g. close 3030 over preClose 3000 gives 1.0. Events whose index lies outside the
     * quote list get NaN and are filtered out below rather than drawn at a wrong place. The
     * markers are mutated in place and so carry the last computed value.
     */
    private fun applyQuoteCharts(quoteMap: Map<String, List<QuoteData>>) {
        // Only selected indices that have quote data go in, so a deselected index's line
        // disappears on the next redraw.
        val applyMap = mutableMapOf<String, List<QuoteData>>()
        val allEvents = mutableListOf<EventMarker>()
        // The Shanghai composite, keyed sh000001, is checked first, then sz399001, then sz399006.
        if (binding.szzsLayout.alpha == 1f) {
            val sh000001 = quoteMap["sh000001"]
            if (sh000001 != null) {
                applyMap["sh000001"] = sh000001
                val events = chartMap["sh000001"]
                if (events != null) {
                    events.forEach {
                        // A marker's group is used as its position in the index's quote list.
                        val quoteData = sh000001.getOrNull(it.group)
                        if (quoteData == null) {
                            it.yValue = Float.NaN
                        } else {
                            it.yValue =
                                ((quoteData.close - quoteData.preClose) * 100 / quoteData.preClose)
                        }
                    }
                    allEvents.addAll(events)
                }
            }
        }
        if (binding.szczLayout.alpha == 1f) {
            val sz399001 = quoteMap["sz399001"]
            if (sz399001 != null) {
                applyMap["sz399001"] = sz399001
                val events = chartMap["sz399001"]
                if (events != null) {
                    events.forEach {
                        val quoteData = sz399001.getOrNull(it.group)
                        if (quoteData == null) {
                            it.yValue = Float.NaN
                        } else {
                            it.yValue =
                                ((quoteData.close - quoteData.preClose) * 100 / quoteData.preClose)
                        }
                    }
                    allEvents.addAll(events)
                }
            }
        }
        if (binding.cybzLayout.alpha == 1f) {
            val sz399006 = quoteMap["sz399006"]
            if (sz399006 != null) {
                applyMap["sz399006"] = sz399006
                val events = chartMap["sz399006"]
                if (events != null) {
                    events.forEach {
                        val quoteData = sz399006.getOrNull(it.group)
                        if (quoteData == null) {
                            it.yValue = Float.NaN
                        } else {
                            it.yValue =
                                ((quoteData.close - quoteData.preClose) * 100 / quoteData.preClose)
                        }
                    }
                    allEvents.addAll(events)
                }
            }
        }
        // Markers from all selected indices are merged and then ordered by group, so they reach
        // the chart in time-slot order whatever index they came from.
        binding.avgChartView.setTodayEvents(allEvents.filterNot { it.yValue.isNaN() }
            .sortedBy { it.group })
        // A selected index missing from quoteMap adds neither a line nor markers.
        binding.avgChartView.setQuoteData(applyMap)
    }

    /**
     * 今日必读任务
     */
    private fun startTodayListTask() {
        LogUtil.log(TAG, "===startTodayListTask")
        // Started on each onAfterShow. Stopped when the app pauses and when the view is destroyed.
        DailyTaskUtil.completeTaskOfType(DailyTaskInfo.TaskType.WATCH_TODAY_LIST)
    }

    /**
     * 停止今日必读任务
     */
    private fun stopTodayListTask() {
        LogUtil.log(TAG, "===stopTodayListTask")
        DailyTaskUtil.stopTaskOfType(DailyTaskInfo.TaskType.WATCH_TODAY_LIST)
    }

    /**
     * Counts the selected indices and refuses to deselect the last one. Example: only szzs is
     * selected (count 1). Tapping szzs shows the toast, while tapping szcz (alpha 0.3) selects it
     * and makes the count 2.
     */
    private fun toggleIndex(view: View) {
        var indexCount = 0
        if (binding.szczLayout.alpha == 1f) indexCount++
        if (binding.szzsLayout.alpha == 1f) indexCount++
        if (binding.cybzLayout.alpha == 1f) indexCount++
        if (indexCount <= 1 && view.alpha == 1f) {
            AppToast.showToast("请至少保留一个指数")
        } else {
            // 0.3 marks a deselected index. The chart is redrawn from the stored quoteMap with no
            // new request.
            view.alpha = if (view.alpha == 1f) 0.3f else 1f
            applyQuoteCharts(quoteMap)
        }
    }


    /**
     * Hiding stops stock updates and realtime quotes. The daily task is not stopped here.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        exposureHelper.unregister()
        vm.setRealtimeEnabled(false)
    }

    /**
     * Each showing restarts swipe tracking, update listening, realtime quotes and the daily task.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        scrolled = false
        exposureHelper.register()
        vm.setRealtimeEnabled(true)

        startTodayListTask()
    }

    /**
     * Every state method ends the pull refresh, so the spinner stops whether loading ends in
     * content, empty or error.
     */
    override fun showLoading() {
        binding.refreshLayout.finishRefresh()
        binding.progressContent.showLoading()
    }

    override fun showError() {
        binding.refreshLayout.finishRefresh()
        binding.progressContent.showError()
    }

    override fun showContent() {
        binding.refreshLayout.finishRefresh()
        binding.progressContent.showContent()
    }

    /**
     * 初始化列表
     */
    fun initRecyclerView() {
        // The content click and the title click both track the click after handling navigation,
        // even when nothing is opened.
        adapter = TodayStockOverviewAdapter().also { adapter ->
            adapter.setContentClickListener {
                it.jumpUrl?.let { url ->
                    val context = requireActivity()
                    if (url.startsWith("brisazo://")) {
                        val jumpMessage = BrisazoUrlRouter.getJumpMessage(url)
                        if (jumpMessage != null) {
                            // An unknown page type first triggers an update status query, and
                            // navigation then still goes ahead.
                            if (jumpMessage.type === PageType.UN_KNOW) {
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val kickIntent = Intent()
                            kickIntent.putExtra(
                                "JumpMessage",
                                jumpMessage
                            )
                            LaunchDispatcher.launchIntents(context, VisionNavigator.buildIntent(context, kickIntent))
                        }
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        val intent = Intent(context, WebViewActivity::class.java)
                        val data: WebViewData = WebViewData.Builder(url)
                            .canShowH5Title(true)
                            .build()
                        intent.putExtra(WebViewActivity.webDataKey, data)
                        context.startActivity(intent)
                    }
                }
                TrackHelper.trackNativeAppClick(
                    pageTitle, "点击选项", mapOf(
                        "showdate" to it.getEventShowTime()?.getTodayDateType(),
                        "isevent" to it.isEvent(),
                        "label" to it.tagName,
                    )
                )
            }
            adapter.setTitleClickListener {
                // A null or blank content id opens nothing. The dataType decides the target, and
                // unknown types are ignored.
                it.contentBean?.contentId?.takeIf { id -> id.isNotBlank() }
                    ?.let { id ->
                        when (it.contentBean?.dataType) {
                            "video" -> {
                                // A non-numeric video id is ignored.
                                id.toLongOrNull()?.let { videoId -> fetchVideo(videoId) }
                            }
                            "point" -> {
                                val context = requireActivity()
                                requireActivity().startActivity(
                                    PointDetailActivity
                                        .createIntent(context, id, false)
                                )
                            }
                            "article" -> {
                                val context = requireActivity()
                                val intent = Intent(context, WebViewActivity::class.java)
                                intent.putExtra(
                                    WebViewActivity.webDataKey,
                                    WebViewDataFactory.createArticleDataById(id)
                                )
                                context.startActivity(intent)
                            }
                            else -> {}
                        }
                    }

                TrackHelper.trackNativeAppClick(
                    pageTitle, "点击最新内容", mapOf(
                        "showdate" to it.getEventShowTime()?.getTodayDateType(),
                        "isevent" to it.isEvent(),
                        "label" to it.tagName,
                    )
                )
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        // The adapter also supplies the sticky section headers.
        binding.recyclerView.addItemDecoration(
            StickyRecyclerHeadersDecoration(adapter)
        )
    }

    /**
     * Like the other states, this ends the pull refresh before switching the progress view.
     */
    override fun showEmpty() {
        binding.refreshLayout.finishRefresh()
        binding.progressContent.showEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the process observer added in onViewCreated, so each view adds and removes it
        // exactly once.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        // Leaving the page always stops the daily task, even if the app did not pause.
        stopTodayListTask()
    }

    private var timerDisposable: Disposable? = null

    /**
     * Sends a stay event every 5 seconds while the fragment is started, e.g. 30 seconds gives 6
     * events. Disposing first keeps two timers from running at once.
     */
    override fun onStart() {
        super.onStart()
        timerDisposable?.dispose()
        timerDisposable = Flowable.interval(5L, 5L, TimeUnit.SECONDS)
            .subscribe {
                TrackHelper.trackAutoAppClick(
                    pageTitle, "今日必读页停留", hashMapOf()
                )
            }
    }

    /**
     * Process ON_PAUSE means the whole app went to the background and stops the task. ON_RESUME
     * only logs, so the task restarts only through onAfterShow.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            LogUtil.log(TAG, "===app onBackground")
            stopTodayListTask()
        } else if (event == Lifecycle.Event.ON_RESUME) {
            LogUtil.log(TAG, "===app onForeground")
        }
    }

    /**
     * Stops the stay timer and cancels any pending video lookup, so no player opens after the
     * fragment stops.
     */
    override fun onStop() {
        super.onStop()
        timerDisposable?.dispose()
        loadDisposable?.dispose()
    }

    /**
     * binding is bound before every setup step that uses it. initRecyclerView runs before
     * observeLiveData, so the adapter exists when the first items arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TodayOverviewHelper.load()
        binding = FragmentTodayStockOverviewBinding.bind(view)
        initRecyclerView()
        setupProgressRetry()
        setupScrollListener()
        observeLiveData()
        bindIndexClicks()
        setupRefresh()
        binding.titleBar.setLeftTextAction { onBackClick() }
        // Chart event clicks use the same link routing as list content clicks, with a different
        // tracking event.
        binding.avgChartView.clickAction = {
            it.jumpUrl?.let { url ->
                val context = requireActivity()
                if (url.startsWith("brisazo://")) {
                    val jumpMessage = BrisazoUrlRouter.getJumpMessage(url)
                    if (jumpMessage != null) {
                        if (jumpMessage.type === PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val kickIntent = Intent()
                        kickIntent.putExtra(
                            "JumpMessage",
                            jumpMessage
                        )
                        LaunchDispatcher.launchIntents(context, VisionNavigator.buildIntent(context, kickIntent))
                    }
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    val data: WebViewData = WebViewData.Builder(url)
                        .canShowH5Title(true)
                        .build()
                    intent.putExtra(WebViewActivity.webDataKey, data)
                    context.startActivity(intent)
                }
            }
            TrackHelper.trackNativeAppClick(
                pageTitle, "点击行情图事件", mapOf(
                    "intradayevent" to it.tagName
                )
            )
        }
        // Only adds the listener. Updates start flowing when onAfterShow calls register.
        exposureHelper.addListener(this)
        vm.loadData()
        TrackHelper.trackAppPageView(pageTitle, hashMapOf())
        // Added once per view and removed in onDestroyView.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun getPageTitle(): String {
        return "今日必读页"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_today_stock_overview
    }

    /**
     * Only the sh000001 market code, matched ignoring case, updates the status line.
     */
    override fun accepts(stock: Stock): Boolean {
        return stock.marketCode.equals("sh000001", true)
    }

    /**
     * The status line is the quote time, formatted as month and day, followed by the market status
     * text for the cached quote.
     */
    override fun onStockChanged(stock: Stock) {
        val quote = QuoteManager.getInstance().findStock(stock)
        val format = StockFormatter.formatQuoteTime(stock, "MM月dd日")
        val status = StockFormatter.formatStatus(quote)
        binding.marketStatusText.text = format + status
    }
}
