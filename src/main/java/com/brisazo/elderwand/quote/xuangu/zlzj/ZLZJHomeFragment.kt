/*
 * Builds a capital-flow dashboard screen with a title header and topic flows, a market selector
 * with point-in-time or historical trend charts, a grid of top plates, and a child stock-list
 * fragment. Taps change three fields, marketType, tabIndex and plateType, and each change becomes
 * a presenter load call. The presenter answers through the overridden view callbacks (showHeader,
 * showDpData, showStockDp, showPlateList and the loading states), which fill the bound views.
 * Visibility drives the ongoing work: onBeforeShow reloads everything, onAfterShow starts quote
 * refresh, a periodic analytics timer and screenshot listening, and onBeforeHide stops them.
 * onViewCreated must run before anything else, because every method reads the lateinit binding.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import com.brisazo.elderwand.quote.support.tracking.showStockTagsDesc
import com.brisazo.elderwand.quote.support.tracking.showBkTagsDesc
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.PlateListData
import com.brisazo.elderwand.httpprovider.data.xuangu.TopicFlow
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentZlzjHomeBinding
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.elderwand.quote.xuangu.lhb.viewholder.XuanGuTitleHeaderViewHolder
import com.brisazo.elderwand.quote.xuangu.zlzj.viewholder.TopicFlowViewHolder
import com.brisazo.elderwand.quote.xuangu.zlzj.viewholder.ZlzjCardViewHolder
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.clickWithDelay
import com.brisazo.vision.ktx.getDimenPixelSize
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.takeFirst
import com.brisazo.vision.ktx.visible
import com.brisazo.visionapp.router.AppActionModule
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import com.belromex.nativeshare.lib.ScreenShotListenManager
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class ZLZJHomeFragment : QBaseFragment<ZLZJHomePresenter>(), ZLZJDPView {

    companion object Factory {

        /**
         * Puts the ranking type in the arguments Bundle rather than a constructor parameter, so it
         * survives fragment recreation; any reader must use the same "ranking_type" key.
         */
        fun createInstance(rtype: RankingType): ZLZJHomeFragment {
            val fragment = ZLZJHomeFragment()
            val args = Bundle()
            args.putSerializable("ranking_type", rtype)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in onViewCreated; it starts listening in onAfterShow and stops in onBeforeHide, so
     * screenshots are only handled while the page is shown.
     */
    private var shareHelper: ScreenShotListenManager? = null
    private lateinit var binding: FragmentZlzjHomeBinding
    private var headerHolder: XuanGuTitleHeaderViewHolder? = null

    /**
     * Remembers the last title bar style applied, so scroll events restyle the bar only when the
     * opaque/transparent state actually flips.
     */
    private var titleBarOpaque: Boolean = false

    private var marketType = "hs" // hs 是沪深  bxzj 是北向资金  cyb 是创业板 sh 是上证 sz 是深证
    /**
     * Also decides which presenter call requestStockList makes and which trend chart is visible.
     * It must match the numeric tags on tvOption1 and tvOption2.
     */
    private var tabIndex = 1 // 1 是时点数据  2 是历史数据

    private var plateType: SectorType = SectorType.GN // 板块的类型

    /**
     * Replaced on each onAfterShow and disposed in onBeforeHide, so only one analytics timer runs
     * per visible period.
     */
    private var timerSubscription: Disposable? = null

    /**
     * Filled by showPlateList and shown in the three-column plate grid.
     */
    private var stockAdapter: RSimpleAdapter<ZLZJStock, RViewHolder<ZLZJStock, ZlzjCardViewHolder>>? = null

    /**
     * Set by attachStockListFragment; both the share button and the screenshot listener read its
     * top stocks as the share payload.
     */
    private var stockListFragment: ZLZJStockListItemFragment? = null

    /**
     * Shared by every plate card holder. Registered in onAfterShow and unregistered in
     * onBeforeHide, so card quotes refresh only while the page is visible.
     */
    private var quoteRefresher = QuoteListenerManager()

    /**
     * Lives with the view: registered in onViewCreated and unregistered in onDestroyView. It is
     * also handed to the title header holder.
     */
    private var quoteSubscriber = EmptyListenerManager(listOf(XuanGuFollowListenerManager()))

    /**
     * Created lazily the first time non-empty topic flows arrive, then reused for later binds.
     */
    private var topicFlowHolder: TopicFlowViewHolder? = null

    /**
     * Turns the market key into the index the presenter expects. For example, "cyb" gives 3, and
     * any unrecognised key falls back to 1, the same as "hs".
     */
    private fun resolveMarketIndex() = when (marketType) {
        "bxzj" -> 2
        "cyb" -> 3
        "sh" -> 4
        "sz" -> 5
        else -> 1
    }

    /**
     * Wires the plate section: the help icon, the card grid, the two plate-type tabs and the
     * "more" link. Each tab reloads only the plate data for the new type.
     */
    private fun initPlateList() {
        binding.ifvBkTagsDesc.clickWithDelay {
            QuoteEventTracker.reportHelpClick(getSensorsTitle())
            requireActivity().showBkTagsDesc()
        }

        // Each new card holder gets the page title and the shared quoteRefresher, so its live
        // quotes follow this page's show/hide registration.
        stockAdapter = RSimpleAdapter({ p, _ ->
            RViewHolder(
                ZlzjCardViewHolder.create(p) {
                    it.setPageInfo(getSensorsTitle(), quoteRefresher)
                }
            )
        })

        binding.bkRecyclerView.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.bkRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // Converted to pixels once, when the decoration is created, rather than on every
            // layout pass.
            private val spacing = DensityUtils.dp2px(requireActivity(), 3f)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                // Each card gets 3dp on every side, so neighbouring cards end up 6dp apart and the
                // outer cards 3dp from the grid edge.
                outRect.left = spacing
                outRect.right = spacing
                outRect.top = spacing
                outRect.bottom = spacing
            }
        })

        binding.bkRecyclerView.adapter = stockAdapter
        binding.tvGnOption.clickWithDelay(1000) {
            // The guard makes a tap on the already-selected tab do nothing: no reload and no
            // analytics event.
            if (plateType != SectorType.GN) {
                plateType = SectorType.GN
                updatePlateTabState(plateType)
                presenter.loadBkTopThree(plateType)
                logPlateSwitch()
            }
        }

        binding.tvYeOption.clickWithDelay(1000) {
            if (plateType != SectorType.HY) {
                plateType = SectorType.HY
                updatePlateTabState(plateType)
                presenter.loadBkTopThree(plateType)
                logPlateSwitch()
            }
        }

        binding.tvBkMore.clickWithDelay {
            // Opens the full list for the current plateType. The analytics label is the visible
            // text of whichever plate tab is selected.
            requireActivity().startActivity(ZLZJStockListHomeActivity.createIntent(requireActivity(), plateType))
            AnalyticsTracker.track(getSensorsTitle(), "点击更多", mapOf("indexname" to if (plateType == SectorType.GN) binding.tvGnOption.text.toString() else binding.tvYeOption.text.toString()))
        }
    }

    /**
     * Wires two independent groups. The tabIndex options switch both the chart and the request;
     * the market selectors only change which market is requested, because chart visibility depends
     * on tabIndex alone.
     */
    private fun initSelectorTabs() {

        binding.tvOption1.clickWithDelay {
            if (tabIndex != 1) {
                // The field is updated before requestStockList runs, because that method reads
                // tabIndex and resolveMarketIndex at call time.
                tabIndex = 1
                updateOptionTabState(tabIndex)
                updateChartVisibility()
                requestStockList()
                logSecondaryTabSwitch()
            }
        }

        binding.tvOption2.clickWithDelay {
            if (tabIndex != 2) {
                tabIndex = 2
                updateOptionTabState(tabIndex)
                updateChartVisibility()
                requestStockList()
                logSecondaryTabSwitch()
            }
        }

        binding.tvHsSelector.clickWithDelay {
            // As with the options, the new marketType is stored before requestStockList so the
            // load uses the new market index.
            if (marketType != "hs") {
                marketType = "hs"
                requestStockList()
                updateMarketSelectorState(marketType)
                logPrimaryTabSwitch(binding.tvHsSelector.text.toString())
            }
        }

        binding.tvBxzjSelector.clickWithDelay {
            if (marketType != "bxzj") {
                marketType = "bxzj"
                requestStockList()
                updateMarketSelectorState(marketType)
                logPrimaryTabSwitch(binding.tvBxzjSelector.text.toString())
            }
        }

        binding.tvCybSelector.clickWithDelay {
            if (marketType != "cyb") {
                marketType = "cyb"
                requestStockList()
                updateMarketSelectorState(marketType)
                logPrimaryTabSwitch(binding.tvCybSelector.text.toString())
            }
        }

        binding.tvShSelector.clickWithDelay {
            if (marketType != "sh") {
                marketType = "sh"
                requestStockList()
                updateMarketSelectorState(marketType)
                logPrimaryTabSwitch(binding.tvShSelector.text.toString())
            }
        }

        binding.tvSzSelector.clickWithDelay {
            if (marketType != "sz") {
                marketType = "sz"
                requestStockList()
                updateMarketSelectorState(marketType)
                logPrimaryTabSwitch(binding.tvSzSelector.text.toString())
            }
        }
    }

    /**
     * Sizes the child list container to fill the screen below the title bar, and switches the
     * title bar style as the page scrolls.
     */
    private fun initScrollLayout() {
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The height is 0 before the first layout pass. The listener stays attached until
                // a positive height is seen, so the size is computed from real measurements.
                if (binding.nestedScrollView.height > 0) {

                    val layoutParams = binding.zlzjFragmentContainer.layoutParams
                    // For example, with a 2000px scroll view, a 60px status bar, a 132px title bar
                    // and 40dp = 120px at density 3, the container becomes 2000 - 60 - 132 - 120 =
                    // 1688px.
                    layoutParams.height = binding.nestedScrollView.height -
                            DensityUtils.statusBarHeight(requireActivity()) -
                            requireActivity().getDimenPixelSize(R.dimen.title_bar_height) -
                            DensityUtils.dp2px(requireActivity(), 40f)
                    binding.zlzjFragmentContainer.requestLayout()

                    // Removing the listener after the first real measurement stops the container
                    // being resized on every later layout; the two calls are the newer and older
                    // platform names for the same removal.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        binding.nestedScrollView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })

        // The title bar turns opaque once the scroll offset reaches the top of the space view, and
        // turns transparent again when scrolling back above it.
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            updateTitleBarStyle(false, scrollY >= binding.space.top)
        })
    }

    /**
     * The whole-page retry reloads the header, plates and chart, while the chart retry re-requests
     * only the chart data for the current tab and market.
     */
    private fun initProgressRetry() {
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                binding.progressContent.showLoading()
                reloadStockList()
            }
        })

        binding.chartProgressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                binding.chartProgressContent.showLoading()
                requestStockList()
            }
        })
    }

    /**
     * Built before initToolBar and updateTitleBarStyle, because the opaque title bar takes its
     * title from headerHolder.getTitle().
     */
    private fun initTitleHeader() {
        headerHolder = XuanGuTitleHeaderViewHolder.create(binding.vhTitleHeader) {
            setup(XuanGuHomeType.ZLZJ, getSensorsTitle(), quoteSubscriber)
        }
        binding.vhTitleHeader.bind(headerHolder!!)
    }

    private fun initToolBar() {
        // The title bar and share button are padded by the status bar height so their content sits
        // below a status bar drawn over the page.
        val top = DensityUtils.statusBarHeight(requireActivity())

        binding.titleBar.setPadding(0, top, 0, 0)

        binding.toolBarShare.setPadding(
            DensityUtils.dp2px(requireActivity(), 15f),
            top,
            DensityUtils.dp2px(requireActivity(), 16f),
            0
        )

        binding.titleBar.setLeftTextAction(View.OnClickListener {
            onBackClick()
        })

        binding.toolBarShare.clickWithDelay {
            // The local copy lets the mutable property be smart-cast after the null check.
            val fragment = stockListFragment
            if (fragment != null) {
                // When there are no top stocks, this returns from the whole click lambda, so
                // neither the share navigation nor the analytics event below happens. When the
                // fragment itself is null, only the analytics event is sent.
                val stocks = fragment.getTopStocks() ?: return@clickWithDelay
                //分享操作
                AppNavigationModule.getModule().navigateWithQuery(
                    requireActivity(),
                    mapOf(
                        "_isBill" to true,
                        "_billType" to "zlzj",
                        "_data" to stocks,
                        "url" to DomainManager.getPageDomain(
                            DomainKey.SHARE_ZLZJ
                        )
                    )
                )
            }

            // Null user id or name is sent as an empty string, so the map never holds null values.
            AnalyticsTracker.track(
                getSensorsTitle(),
                "点击分享",
                mapOf(
                    "userId" to (UserModule.getModule().getUserId() ?: ""),
                    "nickname" to (UserModule.getModule().getUserName() ?: "")
                )
            )
        }
    }

    /**
     * Tab 2 loads the total (historical) data and any other tab value loads the point-in-time
     * data, both for the current market index.
     */
    private fun requestStockList() {
        if (tabIndex == 2) {
            presenter.loadTotalDpData(resolveMarketIndex())
        } else {
            presenter.loadDpData(resolveMarketIndex())
        }
    }

    /**
     * Issues the full page reload as four independent presenter calls: header, plate top list for
     * the current plateType, and the chart data chosen by tabIndex.
     */
    private fun reloadStockList() {
        presenter.loadHeaderDto()
        presenter.loadBkTopThree(plateType)
        if (tabIndex == 1) {
            presenter.loadDpData(resolveMarketIndex())
        } else {
            presenter.loadTotalDpData(resolveMarketIndex())
        }
    }

    private fun updateTopicFlow(topicFlows: List<TopicFlow>?) {
        // A null or empty list hides the topic section and unbinds its view.
        if (topicFlows.isNullOrEmpty()) {
            binding.topicFlowViewHolder.gone()
            binding.topicFlowViewHolder.unbind()
        } else {
            binding.topicFlowViewHolder.visible()
            // The holder is created and bound to the view only once; later calls just rebind new
            // data to it.
            if (topicFlowHolder == null) {
                topicFlowHolder = TopicFlowViewHolder.create(binding.topicFlowViewHolder) {
                    it.setPageInfo(getSensorsTitle(), XuanGuHomeType.ZLZJ)
                }
                binding.topicFlowViewHolder.bind(topicFlowHolder!!)
            }

            topicFlowHolder?.bind(topicFlows)
        }
    }

    /**
     * After recreation the child fragment manager may already hold the list fragment under its
     * class-name tag. Looking it up first avoids adding a second copy. A new instance is always
     * created with SectorType.HS, whatever marketType is.
     */
    private fun attachStockListFragment() {
        val name = ZLZJStockListItemFragment::class.java.name
        if (stockListFragment == null) {
            stockListFragment = childFragmentManager.findFragmentByTag(name) as? ZLZJStockListItemFragment
        }
        if (stockListFragment == null) {
            stockListFragment = ZLZJStockListItemFragment.Factory.newInstance(SectorType.HS)

            FragmentHelper.replaceFragmentWithOptions(
                childFragmentManager,
                R.id.zlzj_fragment_container,
                stockListFragment!!,
                name,
                false,
                true,
                true
            )
        }
    }

    private fun logSecondaryTabSwitch() {
        // The reported label is the visible text of the option matching the new tabIndex.
        val label = if (tabIndex == 1) binding.tvOption1.text.toString() else binding.tvOption2.text.toString()
        AnalyticsTracker.track(getSensorsTitle(), "点击切换二级tab", mapOf("switchresult" to label))
    }

    private fun logPlateSwitch() {
        // Reports a fixed label per plate type rather than the tab text used by the "more" link.
        val label = if (plateType == SectorType.GN) "概念" else "行业"
        AnalyticsTracker.track(getSensorsTitle(), "点击切换主力资金板块", mapOf("switchresult" to label))
    }

    private fun logPrimaryTabSwitch(label: String) {
        AnalyticsTracker.track(getSensorsTitle(), "点击切换一级tab", mapOf("switchresult" to label))
    }

    private fun updatePlateTabState(type: SectorType) {
        binding.tvGnOption.isSelected = type == SectorType.GN
        binding.tvYeOption.isSelected = type == SectorType.HY
    }

    private fun updateOptionTabState(index: Int) {
        // Each option's tag is parsed as an integer, so a layout tag that is not numeric would
        // throw NumberFormatException here.
        binding.tvOption1.isSelected = index == binding.tvOption1.tag.toString().toInt()
        binding.tvOption2.isSelected = index == binding.tvOption2.tag.toString().toInt()
    }

    private fun updateMarketSelectorState(type: String) {
        // The String key is compared with the view tag by equals, so a selector is marked selected
        // only when its tag holds exactly that key.
        binding.tvHsSelector.isSelected = type == binding.tvHsSelector.tag
        binding.tvBxzjSelector.isSelected = type == binding.tvBxzjSelector.tag
        binding.tvCybSelector.isSelected = type == binding.tvCybSelector.tag
        binding.tvShSelector.isSelected = type == binding.tvShSelector.tag
        binding.tvSzSelector.isSelected = type == binding.tvSzSelector.tag
    }

    /**
     * forceRefresh bypasses the cached titleBarOpaque check. onViewCreated uses it because a
     * recreated view starts unstyled even if the field kept its old value.
     */
    private fun updateTitleBarStyle(forceRefresh: Boolean, opaque: Boolean) {
        if (forceRefresh || titleBarOpaque != opaque) {
            titleBarOpaque = opaque
            // The opaque style uses a white background, dark text and the header title. The
            // transparent style uses white text over a transparent bar with no title.
            if (titleBarOpaque) {
                (requireActivity() as? ZLZJHomeActivity)?.setStatusBar(ContextCompat.getColor(requireActivity(), R.color.color_white))
                binding.titleBar.setTitle(headerHolder?.getTitle())
                binding.titleBar.setLeftTextColor(ContextCompat.getColor(requireActivity(), R.color.quote_detail_black))
                binding.toolBarShare.setTextColor(ContextCompat.getColor(requireActivity(), R.color.quote_detail_black))
                binding.titleBar.setTitleBarBgColor(ContextCompat.getColor(requireActivity(), R.color.color_white))
            } else {
                (requireActivity() as? ZLZJHomeActivity)?.setStatusBar(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
                binding.titleBar.setTitle("")
                binding.titleBar.setLeftTextColor(ContextCompat.getColor(requireActivity(), R.color.color_white))
                binding.toolBarShare.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_white))
                binding.titleBar.setTitleBarBgColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
            }
        }
    }

    /**
     * Tab 1 shows the real-time chart and its label container. Any other value shows the total
     * chart with its label container and its two extra labels.
     */
    private fun updateChartVisibility() {
        if (tabIndex == 1) {
            binding.totalTrendLineChart.gone()
            binding.realTrendLineChart.visible()
            binding.cslRealTrendLineChartLabelContainer.visible()
            binding.cslTotalTrendLineChartLabelContainer.gone()
            binding.tvTotalTrendLineChartLabelJlc.gone()
            binding.tvTotalTrendLineChartLabelJlr.gone()
        } else {
            binding.totalTrendLineChart.visible()
            binding.realTrendLineChart.gone()
            binding.cslRealTrendLineChartLabelContainer.gone()
            binding.cslTotalTrendLineChartLabelContainer.visible()
            binding.tvTotalTrendLineChartLabelJlc.visible()
            binding.tvTotalTrendLineChartLabelJlr.visible()
        }
    }

    /**
     * Negative amounts are coloured green and zero or positive amounts red. The span starts after
     * the label and newline, so only the amount is coloured.
     */
    private fun updateCapitalInflowLabels(inCapital5: Double, inCapital20: Double, inCapital60: Double) {
        if (inCapital5 < 0) {
            // "5日净流入\n" is 6 characters, so the colour span starts at index 6, the first character
            // of the formatted amount.
            val spannableString = SpannableString("5日净流入\n${StockFormatter.formatAmount(inCapital5)}")
            SpanUtils.setColorSpan(spannableString, 6, spannableString.length, Color.parseColor("#27B054"))
            binding.tvJlr5.text = spannableString
        } else {
            val spannableString = SpannableString("5日净流入\n${StockFormatter.formatAmount(inCapital5)}")
            SpanUtils.setColorSpan(spannableString, 6, spannableString.length, Color.parseColor("#FF3333"))
            binding.tvJlr5.text = spannableString
        }

        if (inCapital20 < 0) {
            // "20日净流入\n" has one more digit than the 5-day label, so the span starts at 7. The
            // 60-day label below uses 7 for the same reason.
            val spannableString = SpannableString("20日净流入\n${StockFormatter.formatAmount(inCapital20)}")
            SpanUtils.setColorSpan(spannableString, 7, spannableString.length, Color.parseColor("#27B054"))
            binding.tvJlr20.text = spannableString
        } else {
            val spannableString = SpannableString("20日净流入\n${StockFormatter.formatAmount(inCapital20)}")
            SpanUtils.setColorSpan(spannableString, 7, spannableString.length, Color.parseColor("#FF3333"))
            binding.tvJlr20.text = spannableString
        }

        if (inCapital60 < 0) {
            val spannableString = SpannableString("60日净流入\n${StockFormatter.formatAmount(inCapital60)}")
            SpanUtils.setColorSpan(spannableString, 7, spannableString.length, Color.parseColor("#27B054"))
            binding.tvJlr60.text = spannableString
        } else {
            val spannableString = SpannableString("60日净流入\n${StockFormatter.formatAmount(inCapital60)}")
            SpanUtils.setColorSpan(spannableString, 7, spannableString.length, Color.parseColor("#FF3333"))
            binding.tvJlr60.text = spannableString
        }
    }

    override fun createPresenter(): ZLZJHomePresenter {
        return ZLZJHomePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_zlzj_home
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun hideLoading() {
        binding.progressContent.hideLoading()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    /**
     * Answers the historical load: shows the chart area, feeds the total trend chart and updates
     * the 5-, 20- and 60-day inflow labels.
     */
    override fun showDpData(data: ZLZJDPData) {
        binding.chartProgressContent.showContent()
        binding.totalTrendLineChart.setTrendData(data.trends)
        // 处理资金数据
        val inCapital5 = data.inCapital5
        val inCapital20 = data.inCapital20
        val inCapital60 = data.inCapital60
        updateCapitalInflowLabels(
            inCapital5,
            inCapital20,
            inCapital60
        )
    }

    override fun getColumnIndexes() = intArrayOf(-1, -1)

    /**
     * Pairs with quoteSubscriber.register() in onViewCreated, so the follow listener lives exactly
     * as long as the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        quoteSubscriber.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding must be set first; every init and update call below reads it.
        binding = FragmentZlzjHomeBinding.bind(view)
        shareHelper = ScreenShotListenManager.create(requireActivity())

        initTitleHeader()
        initToolBar()
        initScrollLayout()
        initProgressRetry()
        initSelectorTabs()
        initPlateList()

        // Applies the initial field values to the views after the listeners are wired, so
        // selectors, chart and title bar match the state even after recreation.
        updateMarketSelectorState(marketType)
        updateOptionTabState(tabIndex)
        updateChartVisibility()
        updatePlateTabState(plateType)
        updateTitleBarStyle(true, titleBarOpaque)

        binding.ifvStockTagsDesc.clickWithDelay {
            QuoteEventTracker.reportHelpClick(getSensorsTitle())
            requireActivity().showStockTagsDesc()
        }

        attachStockListFragment()

        AppActionModule.getModule().requestPermissions(
            requireActivity(),
            "xuguGuModuleDetail",
            intArrayOf(0, 0)
        )

        // Registered before the follow status is sent, so the listener is in place for any
        // resulting update.
        quoteSubscriber.register()
        QuoteManager.getInstance().sendFollowStatus(XuanGuHomeType.ZLZJ.value)
    }

    override fun showHeader(headerDto: HeaderDto) {
        // The header holder may be null if the view was never set up; the topic flows are updated
        // either way.
        headerHolder?.bind(headerDto)
        updateTopicFlow(headerDto.topicFlows)
    }

    /**
     * Answers the point-in-time load: draws the real-time chart against the index series and fills
     * the two value labels.
     */
    override fun showStockDp(stock: Stock, data: ZLZJDPData) {
        binding.chartProgressContent.showContent()
        // 分时数据
        binding.realTrendLineChart.setTrendData(stock, data.trends, data.szzs)
        binding.tvValueHint2.text = stock.name
        // A missing inflow is shown as "--" and coloured as for zero.
        if (data.inCapital == null) {
            binding.tvValue1.text = "--"
            binding.tvValue1.setTextColor(StockFormatter.getColorByValue(requireActivity(), 0f))
        } else {
            binding.tvValue1.text = StockFormatter.formatAmount(data.inCapital.toDouble())
            binding.tvValue1.setTextColor(StockFormatter.getColorByValue(requireActivity(), data.inCapital.toFloat()))
        }

        if (data.szzs.isNullOrEmpty()) {
            binding.tvValue2.text = "--"
            binding.tvValue2.setTextColor(StockFormatter.getColorByValue(requireActivity(), 0f))
        } else {
            // The last index entry gives the latest change; a null or empty series is shown as
            // "--".
            val upDown = data.szzs.last().upDown
            binding.tvValue2.text = StockFormatter.formatPercent(upDown, false, 2, true)
            binding.tvValue2.setTextColor(StockFormatter.getColorByValue(requireActivity(), upDown.toFloat()))
        }
    }

    override fun showPlateList(bkData: PlateListData) {
        // A null list becomes an empty list, so the grid clears instead of keeping stale cards.
        stockAdapter?.data = bkData.list?.takeFirst(6)?.toMutableList() ?: ArrayList()

        val upNum = bkData.upNum
        val downNum = bkData.downNum
        val balNum = bkData.balNum

        binding.vpBk.setVoteRatios(upNum.toFloat(), downNum.toFloat(), balNum.toFloat())

        val upPre = if (plateType == SectorType.GN) "上涨概念" else "上涨行业"
        val downPre = if (plateType == SectorType.GN) "下跌概念" else "下跌行业"

        // The prefix follows the current plateType. For example, 12 rising concept plates give
        // "上涨概念 12 家".
        binding.tvBkUpNum.text = upPre + " " + upNum + " 家"
        binding.tvBkDownNum.text = downPre + " " + downNum + " 家"
    }

    override fun showEmpty() {
        binding.chartProgressContent.showLoading()
    }

    override fun showLoadError() {
        binding.chartProgressContent.showError()
    }

    /**
     * Runs before each show: puts the whole page into the loading state and reloads all sections.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        showLoading()
        reloadStockList()
    }

    /**
     * Undoes onAfterShow: stops quote refresh, the analytics timer and screenshot listening while
     * the page is hidden.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        quoteRefresher.unregister()
        timerSubscription?.dispose()

        shareHelper?.stopListening()
    }

    /**
     * Starts the per-visibility work; each of these is stopped again in onBeforeHide.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        quoteRefresher.register()

        AnalyticsTracker.trackPageView(getSensorsTitle())

        // 每 3 秒上报一次浏览事件
        timerSubscription = Flowable.interval(3L, 3L, TimeUnit.SECONDS)
            .subscribe {
                AnalyticsTracker.track(getSensorsTitle(), "主力资金浏览", HashMap<String, Any>())
            }

        // Asks the presenter to refresh the chart data for the current market; whether anything
        // loads is decided by the presenter.
        presenter.refreshDpIfReady(resolveMarketIndex())

        shareHelper?.startListening()

        // The listener is set again on every show. A screenshot opens the same share page as the
        // share button, and does nothing when there are no top stocks.
        shareHelper?.setListener(object : ScreenShotListenManager.OnScreenShotListener {
            override fun onScreenshotTaken(path: String?) {
                stockListFragment?.getTopStocks()?.let {
                    AppNavigationModule.getModule().navigateWithQuery(
                        requireActivity(),
                        mapOf(
                            "_isBill" to true,
                            "_billType" to "zlzj",
                            "_data" to it,
                            "url" to DomainManager.getPageDomain(
                                DomainKey.SHARE_ZLZJ
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * This single title is used for every analytics event, the page view and the help-click
     * reports on this page.
     */
    override fun getSensorsTitle(): String {
        return "主力资金"
    }
}
