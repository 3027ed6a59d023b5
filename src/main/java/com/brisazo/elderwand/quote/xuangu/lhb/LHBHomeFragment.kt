package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.brisazo.elderwand.httpprovider.data.xuangu.TopicFlow
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentLhbHomeBinding
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.support.tracking.DimenUtils
import com.brisazo.elderwand.quote.xuangu.lhb.hot.PlateType
import com.brisazo.elderwand.quote.xuangu.lhb.viewholder.HotPlateData
import com.brisazo.elderwand.quote.xuangu.lhb.viewholder.HotPlateViewHolder
import com.brisazo.elderwand.quote.xuangu.lhb.viewholder.XuanGuTitleHeaderViewHolder
import com.brisazo.elderwand.quote.xuangu.search.StockSearchActivity
import com.brisazo.elderwand.quote.xuangu.zlzj.viewholder.TopicFlowViewHolder
import com.brisazo.vision.coreui.FragmentSwitcher
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.dimenPx
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.joda.time.LocalDateTime

class LHBHomeFragment : QBaseFragment<LHBHomePresenter>(), LHBHotPlateView, FragmentSwitcher.SwitchListener {
    private lateinit var binding: FragmentLhbHomeBinding
    private lateinit var fragmentSwitcher: FragmentSwitcher
    private var refreshDisposable: io.reactivex.disposables.Disposable? = null
    // 标题是否是显性状态
    private var titleOpaque = false
    private var titleHeader: XuanGuTitleHeaderViewHolder? = null
    private var gnPlateHolder: HotPlateViewHolder? = null
    private var hyPlateHolder: HotPlateViewHolder? = null
    private var topicFlowHolder: TopicFlowViewHolder? = null

    private val loadingState = EmptyListenerManager(listOf(XuanGuFollowListenerManager()))

    private fun bindGnPlate() {
        if (gnPlateHolder == null) {
            gnPlateHolder = HotPlateViewHolder.create(binding.vhGnPlate) {
                it.setPageInfo(getSensorsTitle(), PlateType.GN)
            }
        }
        binding.vhGnPlate.bind(gnPlateHolder!!)
    }

    private fun bindHyPlate() {
        if (hyPlateHolder == null) {
            hyPlateHolder = HotPlateViewHolder.create(binding.vhHyPlate) {
                it.setPageInfo(getSensorsTitle(), PlateType.HY)
            }
        }
        binding.vhHyPlate.bind(hyPlateHolder!!)
    }

    private val tabs = listOf(
            SimpleTabItem("stock_ranking", "个股"),
            SimpleTabItem("hot_money_ranking", "游资"),
            SimpleTabItem("sales_ranking", "营业部")
    )

    private var tradeTime: String? = ""

    // 设置Tab
    private fun setupTabs() {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DimenUtils.dpToPx(3f).toFloat()
                indicator.lineWidth = DimenUtils.dpToPx(24f).toFloat()
                indicator.roundRadius = DimenUtils.dpToPx(3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DimenUtils.dpToPx(0f).toFloat()
                indicator.setColors(Color.parseColor("#FC3D3D"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.typeface = Typeface.DEFAULT_BOLD
                val title = tabs.getOrNull(index)
                titleView.text = (title?.name ?: "")
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                titleView.normalColor = Color.parseColor("#666666")
                titleView.selectedColor = Color.parseColor("#FC3D3D")
                titleView.setOnClickListener {
                    fragmentSwitcher.switchTo(tabs[index].id)
                    binding.magicIndicator.onPageSelected(index)
                    binding.magicIndicator.onPageScrolled(index, 0f, 0)
                    val titleName = tabs.getOrNull(index)?.name ?: ""
                    AnalyticsTracker.track(getSensorsTitle(), "", mapOf("switchresult" to titleName))
                }
                return titleView
            }

        }
        binding.magicIndicator.setNavigator(commonNavigator)
    }

    // 设置滚动变化
    private fun setupScrollLayout() {
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = binding.nestedScrollView.height
                if (height > 0) {
                    binding.lhbFragmentContainer.layoutParams.height = (height - DensityUtils.statusBarHeight(requireActivity())
                            - requireActivity().dimenPx(R.dimen.title_bar_height) - DensityUtils.dp(requireActivity(), 44f))

                    binding.lhbFragmentContainer.requestLayout()

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        binding.nestedScrollView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            updateTitleStyle(false, scrollY >= binding.space.top)
        })
    }

    private fun setupProgress() {
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // 重新加载数据
                showLoading()
                presenter.loadLhbData(tradeTime)
            }
        })
    }

    private fun bindTitleHeader() {
        titleHeader = XuanGuTitleHeaderViewHolder.create(binding.vhTitleHeader) {
            setup(XuanGuHomeType.LHB, getSensorsTitle(), loadingState)
        }
        binding.vhTitleHeader.bind(titleHeader!!)
    }

    private fun setupToolbar() {
        // fix titleBar height
        val statusHeight = DensityUtils.statusBarHeight(requireActivity())
        binding.titleBar.setPadding(0, statusHeight, 0, 0)
        binding.toolBarShare.setPadding(DensityUtils.dp(requireActivity(), 15f), statusHeight, DensityUtils.dp(requireActivity(), 16f), 0)

        binding.titleBar.setLeftTextAction(View.OnClickListener { onBackClick() })

        binding.toolBarShare.setThrottleClick {
            val stockRankingFragment = fragmentSwitcher.findCachedFragment(tabs[0].id) as LHBStockRankingFragment?
            stockRankingFragment?.getUniqueStocks()?.let {
                AppNavigationModule.getModule()
                        .navigateWithQuery(requireActivity(), mapOf(Pair("_isBill", true),
                                Pair("_billType", "lhb"),
                                Pair("_data", it),
                                Pair("url", DomainManager.getPageDomain(DomainKey.SHARE_LHB)))
                        )
            }
            AnalyticsTracker.track(getSensorsTitle(), "", mapOf("userId" to (UserModule.getModule().getUserId()
                    ?: ""), "nickname" to (UserModule.getModule().getUserName() ?: "")))
        }

        binding.llSearchContainer.setThrottleClick {
            startActivity(StockSearchActivity.createIntent(requireActivity(), XuanGuHomeType.LHB, true))
            AnalyticsTracker.track(getSensorsTitle(), "", HashMap())
        }
    }

    // 头部设置
    private fun bindTopicFlow(topicFlows: List<TopicFlow>?) {
        if (topicFlows.isNullOrEmpty()) {
            binding.topicFlowViewHolder.hide()
            binding.topicFlowViewHolder.unbind()
        } else {
            binding.topicFlowViewHolder.show()
            if (topicFlowHolder == null) {
                topicFlowHolder = TopicFlowViewHolder.create(binding.topicFlowViewHolder) {
                    it.setPageInfo(getSensorsTitle(), XuanGuHomeType.LHB)
                }
                binding.topicFlowViewHolder.bind(topicFlowHolder!!)
            }
            topicFlowHolder!!.bind(topicFlows)
        }
    }

    private fun updateTitleStyle(force: Boolean, isOpaque: Boolean) {
        if (!force && titleOpaque == isOpaque) {
            return
        }
        titleOpaque = isOpaque
        if (isOpaque) {
            (requireActivity() as? LHBHomeActivity)?.applyStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.color_white))
            binding.titleBar.setTitle(titleHeader?.getTitle())
            binding.titleBar.setLeftTextColor(ContextCompat.getColor(requireActivity(), R.color.quote_detail_black))
            binding.toolBarShare.setTextColor(ContextCompat.getColor(requireActivity(), R.color.quote_share_black))
            binding.titleBar.setTitleBarBgColor(ContextCompat.getColor(requireActivity(), R.color.color_white))
        } else {
            (requireActivity() as? LHBHomeActivity)?.applyStatusBarColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
            binding.titleBar.setTitle("")
            binding.titleBar.setLeftTextColor(ContextCompat.getColor(requireActivity(), R.color.color_white))
            binding.toolBarShare.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_white))
            binding.titleBar.setTitleBarBgColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
        }
    }

    override fun createPresenter(): LHBHomePresenter {
        return LHBHomePresenter(this)
    }

    override fun showDate(time: LocalDateTime?) {
        tradeTime = time?.toString("yyyy-MM-dd")
        setupTabs()
        // 默认显示第一个tab
        fragmentSwitcher.switchTo(tabs[0].id)
        binding.magicIndicator.onPageSelected(0)
    }

    override fun onBeforeShow(reason: LazyFragment.VisibilityReason) {
        super.onBeforeShow(reason)
        showLoading()
        presenter.loadLhbData(tradeTime)
    }

    override fun onBeforeHide(reason: LazyFragment.VisibilityReason) {
        super.onBeforeHide(reason)
        refreshDisposable?.dispose()
    }

    override fun onAfterShow(reason: LazyFragment.VisibilityReason) {
        super.onAfterShow(reason)
        AnalyticsTracker.trackPageView(getSensorsTitle())
        // 三秒上报一次
        refreshDisposable = io.reactivex.Flowable.interval(3, 3, TimeUnit.SECONDS).subscribe {
            AnalyticsTracker.track(getSensorsTitle(), "", HashMap())
        }
    }

    override fun getLayoutId() = R.layout.fragment_lhb_home

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showHotPlate(data: LHBHotPlate) {
        val localDateTime = LocalDateTime(data.time * 1000).toString("yyyy-MM-dd")
        binding.vhGnPlate.setVisible(!data.concept.isNullOrEmpty())
        binding.vhHyPlate.setVisible(!data.industry.isNullOrEmpty())
        gnPlateHolder?.bind(HotPlateData(localDateTime, data.concept))
        hyPlateHolder?.bind(HotPlateData(localDateTime, data.industry))
        gnPlateHolder?.bindHeader("", localDateTime)
        hyPlateHolder?.bindHeader("", localDateTime)
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun getColumnIndexes(): IntArray {
        return intArrayOf(0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentLhbHomeBinding.bind(view)
        tradeTime = arguments?.getString("trade_time")
        // 设置 fragment switcher
        fragmentSwitcher = FragmentSwitcher(
                fragmentManager = childFragmentManager,
                containerId = R.id.lhb_fragment_container,
                tags = tabs.map { it.id },
                listener = this
        )
        setupToolbar()
        bindTitleHeader()
        bindGnPlate()
        bindHyPlate()
        setupScrollLayout()
        setupProgress()
        updateTitleStyle(true, titleOpaque)
        loadingState.register()
        QuoteManager.getInstance().sendFollowStatus(XuanGuHomeType.LHB.value)
    }

    override fun showHeader(data: HeaderDto) {
        titleHeader?.bind(data)
        bindTopicFlow(data.topicFlows)
    }

    override fun getSensorsTitle() = "龙虎榜个股列表"

    override fun createFragment(tag: String): Fragment? {
        return when (tag) {
            "stock_ranking" -> LHBStockRankingFragment.newInstance(tradeTime)
            "hot_money_ranking" -> LHBHotMoneyRankingFragment()
            "sales_ranking" -> LHBSalesRankingFragment()
            else -> null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingState.unregister()
    }

    companion object {
        fun newInstance(tradeTime: String?) = LHBHomeFragment().apply {
            arguments = Bundle().apply {
                putString("trade_time", tradeTime)
            }
        }
    }
}
