/*
 * Builds a ranking screen made of a header image inside a nested scroll view, a title bar that
 * fades from transparent to white as the image scrolls away, and a tab strip bound to a view pager
 * with one video list page per tab. onViewCreated clears the status bar colour and then runs
 * initViews, which sets up the title bar, the scroll listener, the pager and the indicator in that
 * order. The tabs list is shared state: setupViewPager fills it, and the indicator adapter and the
 * tab-switch tracking read it. Page views and tab switches are reported through TrackHelper.
 */
package com.brisazo.vision.vsnapp.rankingList

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dimensionPixelSize
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.sensorsdata.TrackHelper
import androidx.core.graphics.ColorUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.RankingListVideoFragment
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.support.widget.RankingListPagerTitleView
import com.belromex.appframework.LazyFragment
import kotlinx.android.synthetic.main.fragment_ranking_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * The fragment is its own FragmentCallbacks, so the pager adapter created with `this` calls back
 * into it for each tab's page.
 */
class RankingListFragment: VisionBaseFragment<RankingListFragmentPresenter>(), FragmentCallbacks<RankingListTab> {
    companion object FACTORY {
        fun create() = RankingListFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_ranking_list

    override fun getPageTitle(): String = "必看榜页"

    override fun useStatusBar(): Boolean = true

    override fun isDarkStatusBar(): Boolean = true

    private var tabAdapter: TabStatePagerAdapter<RankingListTab>? = null

    /**
     * Pixel distance over which the title bar goes from transparent to opaque; 0 means it has not
     * been computed yet.
     */
    private var scrollRange = 0

    // Fades the title bar in as the header image scrolls out of view
    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        context?.let {
            // The range is computed on a scroll event only while it is still 0, and is kept after
            // that. It is the header image height minus the status bar, the title bar and 10dp.
            if (scrollRange == 0) {
                val imageHeight = iv_top_image.height
                scrollRange = imageHeight - StatusBarHelper.getStatusBarHeight(it) - dimensionPixelSize(it, R.dimen.title_bar_height) - it.dpToPx(10f)
            }

            // The rate is clamped to 0..1. For example, a 600px image with a 60px status bar, a
            // 132px title bar and 10dp of 30px gives a range of 378, so scrollY 189 gives a rate
            // of 0.5 and an alpha of 127.
            val rate = (scrollY.toFloat() / scrollRange).coerceAtMost(1f).coerceAtLeast(0f)

            val bgColor = ColorUtils.setAlphaComponent(Color.WHITE, (255 * (rate)).toInt())
            title_bar.setTitleBarBgColor(bgColor)
            activity?.let { StatusBarHelper.setStatusBarColor(it, bgColor) }

            // Above half the range, the text is black and fades in with the bar; otherwise it is
            // white and fades out. At scrollY 189 of 378, which is not above half, the text is
            // still white at alpha 127.
            val fontColor = if (scrollY > scrollRange / 2) {
                ColorUtils.setAlphaComponent(Color.BLACK, (255 * (rate)).toInt())
            } else {
                ColorUtils.setAlphaComponent(Color.WHITE, (255 * (1 - rate)).toInt())
            }

            title_bar.setLeftTextColor(fontColor)
            title_bar.setTitleColor(fontColor)

            // Within 1px of the range end, the status bar switches to light mode and the tab strip
            // gets a flat white background. At the very top, the title text is hidden. Anywhere
            // between, the tab strip uses the rounded background.
            when {
                scrollY >= scrollRange - 1 -> {
                    StatusBarHelper.setStatusBarLightMode(activity, true)
                    mi_tab_container.setBackgroundResource(R.drawable.bg_white_normal)
                }
                scrollY == 0 -> {
                    StatusBarHelper.setStatusBarLightModeCompat(activity, true)
                    title_bar.setTitleColor(Color.TRANSPARENT)
                }
                else -> {
                    mi_tab_container.setBackgroundResource(R.drawable.bg_ranking_list_tab_round)
                }
            }
        }
    }

    private fun bindScrollListener() {
        nested_scroll_view.setOnScrollChangeListener(scrollListener)
    }

    private var tabs = emptyList<RankingListTab>()

    /**
     * Must run after setupViewPager, because getCount reads tabs and the helper binds the strip to
     * the pager. getIndicator returns null, so no indicator is drawn under the titles.
     */
    private fun setupTabIndicator() {
        val navigator = CommonNavigator(activity).apply {
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {

                override fun getCount() = tabs.size

                override fun getIndicator(context: Context): IPagerIndicator? = null

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return RankingListPagerTitleView(context, index, tabs).apply {
                        // Tapping a title moves the pager to that index, and the pager's
                        // page-change listener then reports the switch.
                        onTitleClickListener = {
                            ranking_view_pager.currentItem = index
                        }
                    }
                }
            }
        }
        mi_tab_container.setNavigator(navigator)
        ViewPagerHelper.bind(mi_tab_container, ranking_view_pager)
    }

    private fun setupTitleBar() {
        // Throws if the fragment has no context; it is reached only from onViewCreated through
        // initViews.
        val context = context!!

        // The top margin equals the status bar height, so the title bar sits just below the
        // transparent status bar.
        setTitleBarTopMargin(StatusBarHelper.getStatusBarHeight(context))

        title_bar.setLeftTextAction(View.OnClickListener {
            onBackClick()
        })
    }

    private fun initViews() {
        setupTitleBar()
        bindScrollListener()

        setupViewPager()
        setupTabIndicator()
    }

    private fun setupViewPager() {
        // Without a context this returns before creating the tabs or the adapter, which leaves
        // tabs empty for the indicator.
        val context = context ?: return
        // getRealMetrics reports the full display size, including system bars, on API 17 and
        // above; older versions fall back to the resource metrics.
        val heightPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val display = DisplayMetrics()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getRealMetrics(display)
            display.heightPixels
        } else {
            val dm = context.resources.displayMetrics
            dm.heightPixels
        }
        // The pager gets the screen height minus the title bar, status bar and tab strip, for
        // example 2340 - 132 - 60 - 120 = 2028px, so once the header scrolls off the pager fills
        // the rest of the screen.
        val height = heightPixels - dimensionPixelSize(context, R.dimen.title_bar_height) - StatusBarHelper.getStatusBarHeight(context) - dimensionPixelSize(context, R.dimen.ranking_list_tab_height)

        ranking_view_pager.layoutParams.height = height

        // List order sets the page order: index 0 is the daily tab with ranking type "hour", and
        // index 1 is the weekly tab with "week".
        tabs = listOf(
                RankingListTab("tab_id_daily", "日榜", "hour"),
                RankingListTab("tab_id_weekly", "周榜", "week")
        )

        tabAdapter = TabStatePagerAdapter(childFragmentManager, this)
        tabAdapter?.setTabs(tabs)

        ranking_view_pager.adapter = tabAdapter
        ranking_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                trackTabSwitch(position)
            }
        })
    }

    private fun setTitleBarTopMargin(topMargin: Int) {
        // Changes the existing params object in place without requesting a new layout.
        val layoutParams = title_bar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = topMargin
    }

    private fun trackTabSwitch(position: Int) {
        // The position comes from the pager, whose pages are built from this same tabs list, so
        // the index lines up.
        val tab = tabs[position]

        val properties = HashMap<String, String>()
        properties["switchresult"] = tab.name

        TrackHelper.trackNativeAppClick(getPageTitle(), "点击切换tab", properties)
    }

    /**
     * Reports a page view each time the fragment is shown, whatever the visibility reason.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        val pageViewParam = getPageViewCommonParam()
        TrackHelper.trackAppPageView(getPageTitle(), pageViewParam)
    }

    override fun onBackClick() {
        super.onBackClick()
    }

    /**
     * Builds a new video list page for the given tab, passing on its rankingType.
     */
    override fun findFragment(tab: RankingListTab, index: Int): Fragment? {
        return RankingListVideoFragment.create(tab.rankingType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The null is cast so that the call resolves to the NestedScrollView listener overload.
        // Clearing the listener keeps the lambda, which uses view references, from outliving the
        // view.
        nested_scroll_view.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the status bar colour before the views are set up; the scroll listener later
        // paints it white with rising alpha.
        activity?.let { StatusBarHelper.setStatusBarColor(it, Color.TRANSPARENT) }
        initViews()
    }
}
