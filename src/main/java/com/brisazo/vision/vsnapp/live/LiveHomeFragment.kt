/*
 * Builds the live home page, a ViewPager of tabs with a title strip bound to it, where each page
 * is created on demand through findFragment. A LiveHomeNavigation request arrives either in the
 * arguments or through onRestoreState. It is held in navigation until the next page created
 * consumes and clears it. onViewCreated binds views, builds the tab list and reads the request
 * before setting up the strip and pager, so the first page created can see it. Only the "live" tab
 * is added.
 */
package com.brisazo.vision.vsnapp.live

import android.graphics.Color
import android.graphics.Typeface
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.brisazo.vision.vsnapp.databinding.FragmentLiveHomeBinding
import com.brisazo.vision.vsnapp.live.hall.LiveHallV2Fragment
import com.brisazo.vision.vsnapp.today.TodayListFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Live Homepage
 */
class LiveHomeFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {
    companion object {
        /**
         * The request may be null; it is stored under ARGS_NAV and read back in onViewCreated.
         */
        fun newInstance(navigation: LiveHomeNavigation?): LiveHomeFragment = LiveHomeFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARGS_NAV, navigation)
            }
        }
    }

    private lateinit var binding: FragmentLiveHomeBinding
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    private var navigation: LiveHomeNavigation? = null
    /**
     * This tab is opened on first setup when its id is in the list; otherwise the pager keeps its
     * default page.
     */
    private var defaultTabId = "live"
    private var tabs: MutableList<SimpleTabItem> = mutableListOf()

    private fun initMagicIndicator(list: List<SimpleTabItem>) {
        val navigator = CommonNavigator(activity)
        navigator.isAdjustMode = true
        navigator.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getCount(): Int = list.size

            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator? {
                // Returning null hides the underline when there are zero or one tabs, which is the
                // case with the single live tab.
                if (list.isEmpty() || list.size <= 1) return null
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp2px(context, 3f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(context, 24f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, R.color.app_column_tab_indicator))
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val simplePagerTitleView = object : SimplePagerTitleView(context) {
                    override fun onSelected(i: Int, i1: Int) {
                        super.onSelected(i, i1)
                        // Selected titles switch to the system default normal typeface and
                        // deselected ones back to the custom font set below, so the two states
                        // differ in font as well as color.
                        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }

                    override fun onDeselected(i: Int, i1: Int) {
                        super.onDeselected(i, i1)
                        setTypeface(FontFaces.getAlibabaPuhuitiTypeface(context))
                    }
                }
                simplePagerTitleView.typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                simplePagerTitleView.text = list[i].name
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = Color.parseColor("#1A1A1A")
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        // Jumps the pager to the tab index i that this title view was built for.
                        binding.viewPager.currentItem = i
                        TrackHelper.trackNativeAppClick("", "点击TODAY")
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                return simplePagerTitleView
            }
        }
        binding.magicIndicator.navigator = navigator
        // Binding makes the strip follow pager scrolling and page selection.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    private fun initViewPager(list: List<SimpleTabItem>) {
        pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
        binding.viewPager.adapter = pagerAdapter
        // A limit equal to the tab count keeps every created tab page attached instead of
        // destroying off-screen ones.
        binding.viewPager.offscreenPageLimit = list.size
        pagerAdapter!!.setTabs(list)
        // Example: with tabs [live] and defaultTabId "live", tabIndex is 0; an id not in the list
        // gives -1 and the pager is left untouched.
        val tabIndex = list.indexOfFirst { it.id == defaultTabId }
        if (tabIndex >= 0) {
            binding.viewPager.currentItem = tabIndex
        }
    }

    /**
     * The adapter calls this when it needs a page. Each branch clears navigation after use, so one
     * request is applied to only one page. For "live", the stored category is restored on the new
     * hall fragment. For "today", the tag event and source are passed in, both null when no
     * request is pending. Unknown ids get an empty Fragment.
     */
    override fun findFragment(tab: SimpleTabItem, tabLocation: Int): Fragment? {
        return when (tab.id) {
            "live" -> {
                LiveHallV2Fragment()
                        .also { f -> navigation?.let { f.restoreState(it.category) } }
                        .also { navigation = null }
            }
            "today" -> {
                TodayListFragment.newInstance(navigation?.tagEvent, navigation?.source)
                        .also { navigation = null }
            }
            else -> Fragment().also { navigation = null }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentLiveHomeBinding.bind(view)
        tabs.clear()
        tabs.add(SimpleTabItem("live", "直播"))
        // This is read before initViewPager so that findFragment can apply it when the first page
        // is created.
        navigation = arguments?.getParcelable(ARGS_NAV)
        // The spacer grows to the status bar height only when this fragment sits directly in an
        // activity and the window lays out behind the status bar.
        if (parentFragment == null) {
            val window = requireActivity().window
            val isLayoutFullscreen = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
            if (isLayoutFullscreen) {
                binding.statusBar.layoutParams.height = StatusBarHelper.getStatusBarHeight(requireActivity())
            }
        }
        initMagicIndicator(tabs)
        initViewPager(tabs)
        restorePendingState()
    }

    override fun onRestoreState(state: Parcelable) {
        super.onRestoreState(state)
        if (state !is LiveHomeNavigation) return
        // Example: state.tab "live" gives index 0, while "today" gives -1 because that tab is not
        // added, and the pager then stays where it is.
        val tabIndex = tabs.indexOfFirst { it.id == state.tab }
        if (tabIndex >= 0) {
            binding.viewPager.currentItem = tabIndex
        }
        val fragment = pagerAdapter?.getFragment(tabIndex)
        // No page exists yet, so the request is kept for findFragment to apply when it creates the
        // page.
        if (fragment == null) {
            navigation = state
        } else if (fragment is LiveHallV2Fragment) {
            fragment.restoreState(state.category)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_live_home

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * Argument key shared by newInstance and onViewCreated.
 */
const val ARGS_NAV = "LiveHomeNavigation"
