/*
 * Hosts a two-page tab screen for holdings and today's entrusts. A MagicIndicator title bar and a
 * ViewPager are bound together, and a TabStatePagerAdapter builds each page by calling back into
 * findFragment with the fixed tabs list. The optional holding list given to create is kept in a
 * field and handed only to the holding page when that page is built. Because onPageSelected feeds
 * each selected position to the adapter, the public refresh and update methods reach only the page
 * the adapter reports as current. EventBus registration spans the view's lifetime, so
 * account-reset events trigger a refresh only while a view exists.
 */
package com.belromex.simulated.trading.holdentrust

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.simulated.trading.BaseTradeFragment
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.data.HoldData
import com.belromex.simulated.trading.databinding.FragmentTradeHoldAndEntrustMainBinding
import com.belromex.simulated.trading.event.ResetAccountSuccessEvent
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 持仓委托主页面
 */
class TradeHoldEntrustMainFragment : BaseTradeFragment<LazyFragmentPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {

    /**
     * Assigned in onViewCreated; as a lateinit property, reading it before that throws.
     */
    private lateinit var binding: FragmentTradeHoldAndEntrustMainBinding

    /**
     * Null until initViewPager runs, so the refresh and update methods below do nothing before the
     * view is created.
     */
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null

    // 持仓列表数据（可选）
    private var holdList: List<HoldData>? = null

    companion object Factory {

        /**
         * List order fixes page positions: index 0 is the holding page and index 1 the entrust
         * page. The ids must match the cases in findFragment, or that page gets no fragment.
         */
        private val tabs = listOf(
            SimpleTabItem(id = "tab_hold", name = "持仓"),
            SimpleTabItem(id = "tab_entrust", name = "今日委托")
        )

        /**
         * 创建 Fragment 实例
         * @param holdList 持仓列表数据，可选
         */
        fun create(holdList: List<HoldData>? = null): TradeHoldEntrustMainFragment {
            // Stores the list in a field; findFragment later passes it to the holding page when
            // the adapter asks for it.
            return TradeHoldEntrustMainFragment().apply {
                this.holdList = holdList
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_hold_and_entrust_main
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Indicator and pager are set up before registering for events, so a reset event can only
        // arrive once the pager adapter exists.
        binding = FragmentTradeHoldAndEntrustMainBinding.bind(view)
        // 初始化
        initMagicIndicator()
        initViewPager()
        
        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids a second registration when the view is recreated on
            // the same fragment instance; EventBus throws if one subscriber registers twice.
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 注销 EventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * 初始化
     */
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        // With adjust mode off, titles keep their own width instead of being stretched across the
        // bar.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            // Returning null draws no indicator line, so the selected tab is shown only by its
            // title's size, weight and colour.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Only size and weight are switched here; colour switching is left to
                // SimplePagerTitleView through the normal and selected colours set below.
                val titleView = object : SimplePagerTitleView(context) {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        // 未选中时的样式：15dp，普通字重
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        typeface = Typeface.DEFAULT
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        // 选中时的样式：17dp，加粗字重
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                        typeface = Typeface.DEFAULT_BOLD
                    }
                }
                // 设置文字
                val name = tabs.getOrNull(index)?.name ?: ""
                // An index past the tabs list gives an empty title instead of an exception.
                titleView.text = name
                // 设置未选中颜色为 #999999
                titleView.setNormalColor(Color.parseColor("#999999"))
                // 设置选中颜色为 #111111
                titleView.setSelectedColor(Color.parseColor("#111111"))
                // 添加点击事件，点击后切换到对应的分页
                titleView.setOnClickListener {
                    // Changing currentItem moves the pager, which fires onPageSelected and,
                    // through ViewPagerHelper, restyles the titles.
                    binding.viewPager.currentItem = index
                }
                // 15dp left and 9dp right padding, converted to pixels for the current screen
                // density.
                titleView.setPadding(
                    DensityUtils.dpToPx(context, 15F), 0,
                    DensityUtils.dpToPx(context, 9F), 0
                )
                return titleView
            }
        }
        // 绑定ViewPager
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        // 导航器和页面
        binding.magicIndicator.navigator = commonNavigator
    }

    /**
     * 绑定ViewPager
     */
    private fun initViewPager() {
        // This fragment is passed as the FragmentCallbacks, which is how the adapter gets each
        // page from findFragment; the pages belong to childFragmentManager.
        val adapter = TabStatePagerAdapter(childFragmentManager, this)
        pagerAdapter = adapter
        adapter.setTabs(tabs)
        binding.viewPager.adapter = adapter
        // With a limit equal to the tab count (2), the other page is always within range, so both
        // pages stay alive while switching.
        binding.viewPager.offscreenPageLimit = tabs.size
        
        // 页面切换时更新适配器的选中位置
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the adapter's selected page in step; refreshCurrentPage and the update
                // methods rely on it through currentFragment.
                pagerAdapter?.setSelectedIndex(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun findFragment(
        tab: SimpleTabItem,
        position: Int
    ): Fragment? {
        // Pages are chosen by tab id, not by position; the holding page gets the stored list and
        // the default display mode, and an unknown id yields null.
        return when (tab.id) {
            "tab_hold" -> TradeHoldFragment.create(holdList)
            "tab_entrust" -> TradeEntrustFragment.create()
            else -> null
        }
    }

    /**
     * 刷新当前页面数据
     */
    fun refreshCurrentPage() {
        // Only the page reported as current is refreshed; a holding page matches neither case and
        // is left as it is.
        val currentFragment = pagerAdapter?.currentFragment
        when (currentFragment) {
            is TradeEntrustFragment -> currentFragment.refreshEntrust()
            is TradeProfitFragment -> currentFragment.refresh()
        }
    }

    /**
     * 更新持仓列表的账户ID
     */
    fun updateHoldAccountId(accountId: Long?) {
        // The id is forwarded only when the holding page is current; otherwise the call has no
        // effect.
        val currentFragment = pagerAdapter?.currentFragment
        if (currentFragment is TradeHoldFragment) {
            currentFragment.updateAccountId(accountId)
        }
    }

    /**
     * 外部更新持仓列表数据
     */
    fun updateHoldList(holdList: List<HoldData>?) {
        // Like updateHoldAccountId, the list reaches the holding page only when that page is
        // current.
        val currentFragment = pagerAdapter?.currentFragment
        if (currentFragment is TradeHoldFragment) {
            currentFragment.updateHoldList(holdList)
        }
    }

    /**
     * 处理事件
     * 重置账号成功后，刷新当前页面数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetAccountSuccess(event: ResetAccountSuccessEvent) {
        // 刷新当前页面数据
        refreshCurrentPage()
    }
}
