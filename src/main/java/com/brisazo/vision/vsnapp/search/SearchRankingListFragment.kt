/*
 * Shows one ranking, passed in as a Parcelable TopicRank, as a RecyclerView list, with a footer
 * that opens the full ranking through an in-app route or a web page. For hot-topic rankings it
 * takes up to two related stocks per topic, drops duplicates by lowercased market code, and
 * subscribes the rest for quotes through a QuoteSubscriber. A topic whose only related stock is a
 * plate also gets up to two member stocks through a callback, and these are pushed into the
 * adapter. onCreateView reads the arguments before onViewCreated builds the adapter and binds the
 * ranking. The visibility callbacks and onDestroyView start, resume or stop the quote
 * subscription.
 */
package com.brisazo.vision.vsnapp.search

import android.content.Intent
import com.belromex.appframework.LazyFragmentPresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.data.topic.TopicHotRank
import com.brisazo.data.topic.TopicRank
import com.brisazo.data.topic.TopicRankType
import com.brisazo.vision.ktx.ListUtils
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentSearchRankingListBinding
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.convertToVisionStock
import com.brisazo.vision.vsnapp.search.adapter.SearchRankingListAdapter
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.appframework.LazyFragment
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import java.util.Locale

/**
 * 搜索 - 榜单列表 fragment
 */
class SearchRankingListFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {

    companion object {
        /**
         * The argument key must match the one read in onCreateView, and arguments survive fragment
         * recreation.
         */
        fun newInstance(data: TopicRank): SearchRankingListFragment {
            val bundle = Bundle()
            bundle.putParcelable("bundle_key_data", data)
            val fragment = SearchRankingListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in onCreateView; since it is lateinit, any access before that throws.
     */
    private lateinit var binding: FragmentSearchRankingListBinding

    /**
     * Stays null when the arguments lack the ranking, so binding, stock loading and footer
     * navigation all do nothing.
     */
    private var rank: TopicRank? = null

    /**
     * Adapter
     */
    private var adapter: SearchRankingListAdapter? = null


    /**
     * 行情帮助类
     */
    private var rankHelper: QuoteSubscriber? = null

    /**
     * The adapter shares this tracker; it is registered on show and unregistered on hide.
     */
    private var visibilityTracker = StockUpdateDispatcher()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_search_ranking_list, container, false)
        binding = FragmentSearchRankingListBinding.bind(view)
        // Read here so rank is already set when onViewCreated calls bindRank.
        rank = arguments?.getParcelable("bundle_key_data")
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the quote socket when the view is torn down, apart from the hide path.
        rankHelper?.unsubscribeSocket()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first, so the adapter exists when bindRank hands it the ranking.
        initViews()
        bindRank()
    }

    override fun getPageTitle(): String = "搜索页"

    private fun initViews() {
        // Without a context no adapter is built, and bindRank's adapter call then does nothing.
        val context = context ?: return
        adapter = SearchRankingListAdapter(getPageTitle(), visibilityTracker)
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.footerContainer.label.text = "查看更多榜单"
        binding.footerContainer.root.setOnClickListener {
            val act = activity ?: return@setOnClickListener
            // A null rank, a null jumpUrl or another scheme skips navigation, but the click is
            // still tracked below.
            rank?.let { rank ->
                val jumpUrl = rank.jumpUrl
                if (jumpUrl != null) {
                    when {
                        jumpUrl.startsWith("brisazo://") -> {
                            val jumpMessage = BrisazoUrlRouter.getJumpMessage(jumpUrl)
                            if (jumpMessage != null) {
                                // A route of type UN_KNOW also starts an update-status query with
                                // AppUpdateNotifier, and navigation still goes ahead.
                                if (jumpMessage.type == PageType.UN_KNOW) {
                                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                }

                                val intent = Intent()
                                intent.putExtra("JumpMessage", jumpMessage)

                                act.let {
                                    // VisionNavigator builds the real intent from the one carrying
                                    // the JumpMessage extra, and LaunchDispatcher launches it from
                                    // the activity.
                                    val realIntent = VisionNavigator.instance.createIntent(it, intent)
                                    LaunchDispatcher.launchIntents(act, realIntent)
                                }

                            }
                        }
                        // Web links open in WebViewActivity with the page title shown.
                        jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://") -> {
                            val intent = Intent(act, WebViewActivity::class.java)
                            val data = WebViewData.Builder(jumpUrl)
                                .canShowH5Title(true)
                                .build()
                            intent.putExtra(WebViewActivity.webDataKey, data)
                            act.startActivity(intent)
                        }
                    }

                }
            }
            trackFullListClick()
        }
    }

    private fun bindRank() {
        // Returns early when there is no ranking, so no quotes are loaded.
        adapter?.setRankData(rank ?: return)
        // Only TOPIC_HOT rankings load related stock quotes.
        if (rank?.type == TopicRankType.TOPIC_HOT) {
            loadRelatedStocks()
        }
    }

    private fun updateAdapterStocks(topic: NewTopic?, stocks: List<VisionStock>?) {
        // Null or empty input is ignored, so the adapter keeps its current stocks.
        if (topic != null && stocks != null && stocks.isNotEmpty()) {
            adapter?.updateRelatedStocks(topic, stocks)
        }
    }

    private fun loadRelatedStocks() {
        val rankList = rank?.itemList
        // With no items, any earlier subscriptions are cleared instead.
        if (rankList == null || rankList.isEmpty()) {
            stopStockLoading()
            return
        }
        // The helper is reused across calls rather than created again.
        if (rankHelper == null) {
            rankHelper = QuoteSubscriber()
        }
        //所有的股票，去重后整合到一起获取数据；
        val stocks = mutableListOf<VisionStock>()
        // Takes the first two related stocks of each topic: topics with [A,B,C] and [B,D] yield
        // A,B,B,D.
        for (index in 0 until rankList.size) {
            val topic = rankList[index] as TopicHotRank
            val topicStockList = topic.relatedStock
            topicStockList?.let {
                val topicStocks = ListUtils.takeFirst(topicStockList, 2)
                topicStocks?.let {
                    stocks.addAll(it)
                }
            }
        }
        val stockCodeSet: HashSet<String> = hashSetOf()
        val distinctList = mutableListOf<VisionStock>()
        // The first occurrence of each lowercased market code wins, so A,B,B,D becomes A,B,D.
        stocks.map {
            val marketCode = it.getMarketCode().lowercase(Locale.getDefault())
            if (stockCodeSet.add(marketCode)) { //如果set中有相同的，add返回的是false
                distinctList.add(it)
            }
        }
        // All topics' stocks go out in one subscription.
        rankHelper?.subscribeVisionStocks(distinctList)
        for (index in 0 until rankList.size) {
            val topic = rankList[index] as TopicHotRank
            val topicStockList = topic.relatedStock
            topicStockList?.let { stock ->
                if (stock.size == 1) {
                    val fdStock = topic.relatedStock!![0].convertToFdStock()
                    // When that single stock is a plate, the callback receives that plate's
                    // stocks.
                    if (fdStock.isAPlate()) {
                        //只有三个股票，且第一个是刻意插入的
                        rankHelper?.subscribeWithCallback(fdStock, 2L) { realStocks ->
                            if (realStocks.isNotEmpty()) {
                                // The plate stays first, followed by up to two converted stocks:
                                // plate P with [X,Y,Z] gives [P,X,Y].
                                val newStockList: List<VisionStock> = listOf(
                                    topic.relatedStock!![0]
                                ) + realStocks.take(2).map { it.convertToVisionStock() }

                                updateAdapterStocks(topic, newStockList)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun trackFullListClick() {
        val rank = rank ?: return
        val map = HashMap<String, Any?>()
        // Reports the ranking name with the page title; nothing is sent when rank is null.
        map["switchresult"] = rank.name
        TrackHelper.trackNativeAppClick(
            getPageTitle(),
            "点击完整榜单",
            map
        )
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Hiding unregisters the tracker and drops both the subscriptions and the socket.
        visibilityTracker.unregister()
        stopStockLoading()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        visibilityTracker.register()
        // rankHelper exists only after a hot ranking was loaded, so other rankings resubscribe
        // nothing.
        rankHelper?.resubscribe()
    }

    private fun stopStockLoading() {
        // Subscriptions are cleared before the socket is unsubscribed.
        rankHelper?.clearSubscriptions()
        rankHelper?.unsubscribeSocket()
    }
}
