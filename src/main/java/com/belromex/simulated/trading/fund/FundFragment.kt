/*
 * Shows a simulated-trading account's capital summary, today's profit, an optional competition
 * profit card and an ad banner, and hosts a child fragment that lists holdings. On view creation
 * it wires clicks, refresh and retry, sizes the child container, and then observes the ViewModel.
 * The initial stream fills both capitalDetail and profitCard, while the capital stream refreshes
 * only the capital-related views and the hold list. Those two cached fields are the shared state
 * that every update method and click handler reads. Becoming visible asks the ViewModel to load,
 * and being hidden cancels its jobs.
 */
package com.belromex.simulated.trading.fund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.createViewModelLazy
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.lorneza.StockFormatter
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setMaxHeight
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.mvvmframework.LazyViewModel
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.data.CapitalDetail
import com.belromex.simulated.trading.data.ProfitCard
import com.belromex.simulated.trading.data.ProfitCardShare
import com.belromex.simulated.trading.databinding.FragmentFundBinding
import com.belromex.simulated.trading.holdentrust.TradeHoldEntrustMainFragment
import com.belromex.simulated.trading.holdentrust.TradeProfitActivity
import com.belromex.simulated.trading.order.PlaceOrderActivity
import com.belromex.simulated.trading.router.AppNavigationModule
import com.belromex.simulated.trading.support.widget.RewardPopWindow
import com.belromex.simulated.trading.util.formatNumber
import com.belromex.simulated.trading.util.ShareLinkBuilder
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 资金页面 Fragment
 */
@NBSInstrumented
class FundFragment : BaseFragment<LazyFragmentPresenter<*>>() {
    /**
     * Assigned in onCreateView from the inflated view, so any access before that point throws.
     */
    private lateinit var binding: FragmentFundBinding

    // ViewModel 创建后绑定到视图生命周期
    private val viewModel: FundViewModel by LazyViewModel {
        // The view model is scoped to this fragment's viewModelStore. The apply block reads value,
        // which creates the instance and ties it to viewLifecycleOwner, so this lambda must run
        // while the fragment's view exists.
        createViewModelLazy(FundViewModel::class, { this.viewModelStore }).apply {
            value.observeLifecycle(viewLifecycleOwner)
        }
    }
    /**
     * Null until ensureHoldFragment runs. Refresh and updateHoldList reach the child only through
     * this reference.
     */
    private var holdFragment: TradeHoldEntrustMainFragment? = null


    /**
     * Last capital data received. Null means nothing has loaded yet, and updateLoadingState relies
     * on that to decide whether to show the loading view.
     */
    private var capitalDetail: CapitalDetail? = null
    /**
     * Last profit card received. It may stay null even after capital arrives, because updateAll
     * accepts a null card.
     */
    private var profitCard: ProfitCard? = null

    companion object {

        fun newInstance(): FundFragment {
            return FundFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_fund

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(FundFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(FundFragment::class.java.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            FundFragment::class.java.name,
            "com.belromex.simulated.trading.fund.FundFragment",
            container
        )
        // The base class inflates getLayoutId(); the non-null assertion assumes it always returns
        // a view.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentFundBinding.bind(view)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            FundFragment::class.java.name,
            "com.belromex.simulated.trading.fund.FundFragment"
        )
        return view
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FundFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            FundFragment::class.java.name,
            "com.belromex.simulated.trading.fund.FundFragment"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            FundFragment::class.java.name,
            "com.belromex.simulated.trading.fund.FundFragment"
        )
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            FundFragment::class.java.name,
            "com.belromex.simulated.trading.fund.FundFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            FundFragment::class.java.name,
            "com.belromex.simulated.trading.fund.FundFragment"
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FundFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    // =================== 生命周期与初始化 ===================
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    /**
     * Order matters: bindGuideViews already calls updateProfitCard and updateAdBanner, which hide
     * the game info and ad while profitCard is still null. The binding must exist before any of
     * these calls.
     */
    private fun initViews() {
        bindProgressRetry()
        bindGuideViews()
        bindClicks()
        syncContainerHeight()
        ensureHoldFragment()
        bindShareButton()
        initRefresh()
    }

    /**
     * Reuses a child already registered under the tag, for example one restored by the child
     * manager, so a second copy is never added. The also block belongs to the create() branch, so
     * only a newly created fragment gets the replace transaction.
     */
    private fun ensureHoldFragment() {
        val holdFragment = childFragmentManager
            .findFragmentByTag("TradeHoldingFragment")
                as? TradeHoldEntrustMainFragment ?: TradeHoldEntrustMainFragment.Factory.create()
            .also {
                FragmentHelper.replaceFragmentWithOptions(
                    childFragmentManager,
                    binding.fragmentContainer.id,
                    it,
                    "TradeHoldingFragment",
                    false,
                    true,
                    false
                )
            }
        this.holdFragment = holdFragment
    }

    private fun syncContainerHeight() {
        // Waits for a layout pass in which the scroll view has a non-zero height, caps the child
        // container at that height, and then unregisters itself. While the height is 0, the
        // listener stays attached and keeps checking.
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val scrollHeight = binding.nestedScrollView.height
                    if (scrollHeight > 0) {
                        setMaxHeight(binding.fragmentContainer, scrollHeight)
                        binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        )
    }

    private fun bindShareButton() {
        binding.ifvShare.setOnDelayClickListener {
            shareProfitCard()
            TrackHelper.trackAutoAppClick(pageTitle, "点击分享")
        }
    }

    private fun initRefresh() {
        // Pull-to-refresh only, since load-more is disabled. A refresh reloads the ViewModel's
        // data and asks the holdings child to reload its current page.
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadOnVisible()
            holdFragment?.refreshCurrentPage()
        }
    }

    private fun bindProgressRetry() {
        binding.progressContent.setProgressItemClickListener(
            object : ProgressContent.ProgressItemClickListener {
                // Retry clears the loading view first, then requests a fresh load.
                override fun onProgressItemClick() {
                    onPageHidden()
                    viewModel.loadOnVisible()
                }
            }
        )
    }

    // =================== ViewModel 观察 ===================
    private fun observeViewModel() {
        // The emitted value is destructured into capital and card, so its type must provide
        // component1 and component2.
        viewModel.initialLiveData.observe(viewLifecycleOwner) { (capital, card) ->
            updateAll(capital, card)
        }

        viewModel.capitalDetailLiveData.observe(viewLifecycleOwner) { capital ->
            updateCapital(capital)
        }

        // The error itself is not shown. The error path only decides about the loading view and
        // stops the refresh spinner.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { err ->
            updateLoadingState()
        }
    }

    override fun getPageTitle(): String {
        return "模拟交易资金页"
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Stops in-flight ViewModel work while the page is hidden. onAfterShow restarts it.
        viewModel.cancelJobs()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // The exposure event records whether the user is in a competition, which means a positive
        // activity id on the cached profit card.
        viewModel.onVisible()
        // 神策埋点（页面曝光）
        TrackHelper.trackAppPageView(
            pageTitle,
            hashMapOf("iscompetition" to if (hasActivity()) "是" else "否")
        )
    }

    override fun onPageHidden() {
        binding.progressContent.hideLoading()
    }

    private fun updateLoadingState() {
        // The loading view stays up until both pieces are cached. For example, capital loaded with
        // a null card still shows loading after an error.
        if (capitalDetail == null || profitCard == null) {
            binding.progressContent.showLoading()
        }
        binding.refreshLayout.finishRefresh()
    }

    private fun finishLoading() {
        binding.progressContent.showContent()
        binding.refreshLayout.finishRefresh()
    }

    /**
     * A null capital discards the whole update, so the card in that emission is not cached either.
     */
    private fun updateAll(capital: CapitalDetail?, card: ProfitCard?) {
        if (capital == null) return
        capitalDetail = capital
        profitCard = card
        updateCapitalViews()
        updateHoldList()
        updateProfitCard()
        updateAdBanner()
        finishLoading()
    }

    /**
     * Capital-only path: the profit card and ad banner keep their previous state.
     */
    private fun updateCapital(capital: CapitalDetail?) {
        if (capital == null) return
        capitalDetail = capital
        updateCapitalViews()
        updateHoldList()
        finishLoading()
    }

    private fun updateCapitalViews() {
        val data = capitalDetail ?: return

        val profit = data.todayProfitOrZero()
        val formattedProfitRate = StockFormatter.formatPercent(
            data.todayProfitRateOrZero().toDouble(), true, 2, true
        )
        // The sign of today's profit picks the background: positive selects red, negative selects
        // green, and exactly zero selects blue.
        val bgRes = when {
            profit > 0 -> R.drawable.bg_simulated_capital_overview_red
            profit < 0 -> R.drawable.bg_simulated_capital_overview_green
            else -> R.drawable.bg_simulated_capital_overview_blue
        }
        val textProfit = StockFormatter.formatSignedPrice(profit, true, 2, true) +
                "（$formattedProfitRate）"

        binding.capitalOverview.setBackgroundResource(bgRes)
        binding.tvValueDryk.text = textProfit

        // Building the BigDecimal from the value's string form rounds the printed decimal digits.
        // For example, 1234.565 gives 1234.57 under HALF_UP, and 100 gives 100.00.
        binding.valueTotalAssets.text = BigDecimal(data.totalCapitalOrZero().toString())
            .setScale(2, RoundingMode.HALF_UP)
            .toString()

        binding.valueStockValue.text = BigDecimal(data.totalValueOrZero().toString())
            .setScale(2, RoundingMode.HALF_UP)
            .toString()

        binding.valueAvailableCapital.text = BigDecimal(data.availCapitalOrZero().toString())
            .setScale(2, RoundingMode.HALF_UP)
            .toString()
    }

    private fun updateHoldList() {
        // A null detail passes a null list to the child. The account id falls back to -1 when
        // there is no profit card.
        val holdList = capitalDetail?.holdList
        holdFragment?.updateHoldList(holdList)
        holdFragment?.updateHoldAccountId(getActivityId())
    }

    private fun updateProfitCard() {
        // Without a context, this returns before touching any view, so visibility stays as it was.
        val res = context?.resources ?: return
        val card = profitCard
        // A missing card, or one whose showCard() is false, hides the whole game info block.
        if (card == null || !card.showCard()) {
            binding.gameInfo.hide()
            return
        }
        binding.gameInfo.show()
        Glide.with(binding.iconGameGuide)
            .load(card.guideIcon)
            .centerCrop()
            .into(binding.iconGameGuide)

        binding.valueDqyk.text = StockFormatter.formatPercent(
            card.getProfitRateOrZero().toDouble(),
            true,
            2,
            true
        )

        // A null carveUpAble counts as not shareable. The selected state drives the hint styling,
        // and the help icon appears only when sharing is not possible.
        val canShare = card.carveUpAble ?: false
        val shareHintText =
            if (canShare) "可瓜分" else "不可瓜分"
        binding.tvGfHint.text = shareHintText
        binding.gfHintContainer.isSelected = canShare
        binding.tvGfHint.isSelected = canShare
        setVisible(binding.iconHelp, !canShare)
        // Rounded to a whole percent, so 12.5 becomes "13" and then "13%" before insertion into
        // the string resource.
        val expectIncreaseText = BigDecimal(card.getExpectIncreaseOrZero().toString())
            .setScale(0, RoundingMode.HALF_UP)
            .toString()
        binding.tvExpectIncrease.text =
            res.getString(R.string.expect_increase, "$expectIncreaseText%")

        // A missing expected amount shows a placeholder instead of a number. Otherwise it is
        // rounded to two decimals with a currency suffix.
        val amountText = card.expectAmount?.let {
            BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP).toString() + "RMB"
        } ?: "--.--"
        binding.tvExpectAmount.text = amountText
        binding.valueRatio.text = "${formatNumber(card.getRatioOrZero())}倍"
    }

    private fun getActivityId(): Long {
        // -1 marks "no activity". hasActivity requires a positive id, so an id of 0 also counts as
        // none.
        return profitCard?.activityId ?: -1L
    }

    private fun hasActivity(): Boolean {
        return getActivityId() > 0
    }


    private fun bindClicks() {
        // Each navigation is skipped when the fragment is not attached to an activity.
        binding.vTradeClickContainer.setOnDelayClickListener {
            activity?.let {
                startActivity(PlaceOrderActivity.createIntent(it))
            }
        }
        binding.vProfitClickContainer.setOnDelayClickListener {
            activity?.let { startActivity(TradeProfitActivity.createIntent(it)) }
        }
    }

    // =================== 点击事件与跳转 ===================
    private fun bindGuideViews() {
        binding.gfHintContainer.setOnDelayClickListener {
            // When the card is shareable, the tap does nothing. Otherwise a popup shows the card's
            // reward rules, or a built-in default text when they are null.
            if (profitCard?.carveUpAble == true) return@setOnDelayClickListener
            val popup = RewardPopWindow(requireContext())
            val rule = profitCard?.rewardRules ?: "模拟交易大赛收益为正时，可瓜分奖金"
            popup.show(binding.gfHintContainer, rule)
            TrackHelper.trackAutoAppClick(pageTitle, "点击不可瓜分")
        }

        binding.iconGameGuide.setOnDelayClickListener {
            activity?.let {
                // The guide icon and the ratio help label open the same iconUrl from the card.
                AppNavigationModule.resolve().openSchemeUrl(it, profitCard?.iconUrl)
                TrackHelper.trackAutoAppClick(pageTitle, "点击营销按钮")
            }
        }

        binding.labelRatioHelp.setOnDelayClickListener {
            activity?.let {
                AppNavigationModule.resolve().openSchemeUrl(it, profitCard?.iconUrl)
                TrackHelper.trackAutoAppClick(pageTitle, "点击如何获得")
            }
        }

        binding.ivAdd.setOnDelayClickListener {
            openAdLink()
            trackAdClick()
        }

        // At init profitCard is normally still null, so these calls leave the game info and the ad
        // hidden until data arrives.
        updateProfitCard()
        updateAdBanner()
    }

    private fun updateAdBanner() {
        // A missing card or missing ad hides the banner. When an ad is present, its showAd()
        // decides visibility.
        val ad = profitCard?.ad ?: run {
            binding.adContainer.hide()
            return
        }
        if (ad.showAd()) {
            binding.adContainer.show()
            Glide.with(binding.ivAdd).load(ad.image).into(binding.ivAdd)
        } else binding.adContainer.hide()
    }


    private fun shareProfitCard() {
        activity?.let {
            val isCompetitor = hasActivity()
            // The today-profit fields may be null if capital has not loaded yet. The competitor
            // flag and the activity id come from the cached card.
            val profitInfo = ProfitCardShare(
                isCompetitor,
                getActivityId(),
                capitalDetail?.todayProfit,
                capitalDetail?.todayProfitRate
            )
            val shareUrl = ShareLinkBuilder.buildShareUrl(
                it,
                isCompetitor,
                getActivityId()
            )
            // Opens the share flow through the navigation module, passing the profit payload and
            // the built link as parameters.
            AppNavigationModule.resolve().openWithParams(
                it, mapOf(
                    "_isBill" to true,
                    "_billType" to "monidasai_zjkp",
                    "_data" to profitInfo,
                    "url" to shareUrl
                )
            )
        }
    }

    private fun openAdLink() {
        val context = activity ?: return
        val url = profitCard?.ad?.jumpUrl
        // Taps do nothing when the ad has no jump URL or it is empty.
        if (url.isNullOrEmpty()) {
            return
        }
        AppNavigationModule.resolve().openSchemeUrl(context, url)
    }

    private fun trackAdClick() {
        TrackHelper.trackAutoAppClick(pageTitle, "点击广告位")
    }
}
