/*
 * Shows search results as a strip of eight tab titles above a ViewPager, where each page is a
 * child fragment that findFragment builds through TabPagerAdapter, with this fragment passed as
 * its callbacks. onViewCreated builds the title strip first and then the pager, and binds the two
 * so that swipes and taps stay in step. The current keyword is kept in a field. It is pushed to
 * the selected page through SearchKeywordListener when the host calls setKeyword, and again on
 * every page change. Footer events from EventBus switch the pager to the tab whose id they carry,
 * found through tabIndexById.
 */
package com.brisazo.vision.vsnapp.search

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.coreui.TabPagerAdapter
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView
import com.belromex.appframework.LazyFragmentPresenter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class SearchResultFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(),
        FragmentCallbacks<SimpleTabItem> {

  companion object Factory {
    fun create(): SearchResultFragment {
      return SearchResultFragment()
    }
  }

  /**
   * Stays null until setupViewPager runs from onViewCreated, so refresh and setKeyword calls made
   * earlier reach no page.
   */
  private var pagerAdapter: TabPagerAdapter<SimpleTabItem>? = null
  /**
   * The order of this list sets both the title order and the pager positions. Index 0 is the first
   * page shown and is also the fallback target in onMoreEvent.
   */
  private val tabs = listOf(
      SimpleTabItem(SearchTabIds.getAllTabId(), "综合"),
      SimpleTabItem(SearchTabIds.getUserTabId(), "作者"),
      SimpleTabItem(SearchTabIds.getLiveTabId(), "直播"),
      SimpleTabItem(SearchTabIds.getTopicTabId(), "话题"),
      SimpleTabItem(SearchTabIds.getArticleTabId(), "资讯"),
      SimpleTabItem(SearchTabIds.getPointTabId(), "热议"),
      SimpleTabItem(SearchTabIds.getAlbumTabId(), "专辑"),
      SimpleTabItem(SearchTabIds.getVideoTabId(), "视频")
    )
  /**
   * Maps each tab id to its position in tabs and is filled by buildTabIndex. With the list above,
   * the live tab id maps to 2.
   */
  private var tabIndexById = hashMapOf<String, Int>()

  /**
   * Last keyword received, replayed to whichever page becomes selected. It stays empty until
   * setKeyword is first called.
   */
  private var keyword: String = ""

  private fun setupViewPager() {
    // The index is built before the pager exists, so footer events that arrive after view creation
    // can already be resolved. A second call only rewrites the same entries.
    buildTabIndex()
    pagerAdapter = TabPagerAdapter(childFragmentManager, this)
    pagerAdapter?.setTabs(tabs)
    val viewPager = this.requireView().findViewById<ViewPager>(R.id.search_result_view_pager)
    viewPager.adapter = pagerAdapter
    // With the limit equal to the tab count, ViewPager keeps every page alive, so each child
    // fragment keeps its loaded results while the user switches tabs.
    viewPager.offscreenPageLimit = tabs.size
    viewPager.setCurrentItem(0)
    // The selected index is reported to the adapter by hand because the page listener is attached
    // only below, so the first page is never announced through it.
    pagerAdapter?.setSelectedIndex(viewPager.currentItem)
    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {
      }

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      }

      override fun onPageSelected(position: Int) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this)
        pagerAdapter?.setSelectedIndex(position)
        // Replays the stored keyword so the page just selected receives it, provided the adapter's
        // current fragment is a SearchKeywordListener.
        setKeyword(keyword)
        // For the analytics value, the 热议 tab is reported as 观点, while every other tab reports its
        // own title.
        var name = tabs[position].name
        if (name == "热议") {
          name = "观点"
        }
        // One NativeAppClick event is sent per page change. This includes changes made by tapping
        // a title or by onMoreEvent, since both move the pager.
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
          setEventName("点击切换tab")
          setTitle("搜索结果页")
          put("switchresult", name)
          track3()
        }
        NBSActionInstrumentation.onPageSelectedExit()
      }
    })
  }

  /**
   * Positions follow the order of tabs. If an id were repeated, put would overwrite it and its
   * last position would win.
   */
  private fun buildTabIndex() {
    tabs.forEachIndexed { index, tab ->
      tabIndexById.put(tab.id, index)
    }
  }

  private fun setupIndicator() {
    val commonNavigator = CommonNavigator(this.activity)
    // With adjust mode off, titles are laid out at their own width rather than stretched to share
    // the strip evenly.
    commonNavigator.isAdjustMode = false
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
      override fun getCount(): Int {
        return tabs.size
      }

      override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed 18dp lineWidth set below, not at the width of
        // the title.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 18.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
        // Separate interpolators for the line's start and end let it stretch and then shrink while
        // sliding between tabs.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(ContextCompat.getColor(context, R.color.app_column_tab_indicator))
        return indicator
      }

      override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
        simplePagerTitleView.minScale = 0.8823f
        simplePagerTitleView.text = tabs[index].name
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        simplePagerTitleView.normalColor = Color.parseColor("#999999")
        simplePagerTitleView.selectedColor = Color.parseColor("#333333")
        simplePagerTitleView.setSelectedTypeface(FontFaces.getAlibabaPuhuitiTypeface(context))
        simplePagerTitleView.setDeselectedTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
          @SensorsDataInstrumented
          override fun onClick(clickedView: View) {
            NBSActionInstrumentation.onClickEventEnter(clickedView, this)
            // A tap only moves the pager. Selection state, keyword replay and tracking then follow
            // from onPageSelected.
            requireView().findViewById<ViewPager>(R.id.search_result_view_pager).currentItem = index
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            NBSActionInstrumentation.onClickEventExit()
          }
        })
        return simplePagerTitleView
      }
    }
    requireView().findViewById<MagicIndicator>(R.id.search_result_magic_indicator).navigator = commonNavigator
    // Binding forwards the pager's scrolling and selection to the indicator, so the line and title
    // scaling follow swipes as well as taps.
    ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.search_result_magic_indicator),
        requireView().findViewById<ViewPager>(R.id.search_result_view_pager))
  }

  override fun attachFragment(index: Int, fragment: Fragment) {
    // Only delegates to the interface's default implementation, adding nothing per attached page.
    super<FragmentCallbacks>.attachFragment(index, fragment)
  }

  /**
   * Called for each tab to build its page. Any id without its own branch, such as the user tab's,
   * gets SearchResultAnchorFragment.
   */
  override fun findFragment(tab: SimpleTabItem, index: Int): Fragment? {
    return when (tab.id) {
      SearchTabIds.getAllTabId() -> {
        SearchAllFragment.createInstance()
      }
      SearchTabIds.getArticleTabId() -> {
        SearchResultArticleFragment.createFragment()
      }
      SearchTabIds.getAlbumTabId() -> {
        SearchResultAlbumListFragment.newInstance()
      }
      SearchTabIds.getVideoTabId() -> {
        SearchResultVideoFragment.newInstance("视频")
      }
      SearchTabIds.getPointTabId() -> {
        SearchResultPointFragment.newInstance()
      }
      SearchTabIds.getStockTabId() -> {
        SearchResultStockFragment.newInstance()
      }
      SearchTabIds.getLiveTabId() -> {
        SearchResultLiveFragment.create()
      }
      SearchTabIds.getTopicTabId() -> {
        SearchResultTopicFragment.newInstance()
      }
      else -> {
        SearchResultAnchorFragment.newInstance("搜索结果页")
      }
    }
  }

  /**
   * Clears every page held by the adapter that implements SearchKeywordListener, not only the
   * selected one. It does nothing before the pager is set up.
   */
  fun refresh() {
    pagerAdapter?.fragments?.forEach {
      if (it is SearchKeywordListener) {
        it.clearSearch()
      }
    }
  }

  /**
   * Stores the keyword first so later page changes can replay it, then sends it only to the
   * selected page. The other pages receive it when they are selected.
   */
  fun setKeyword(keyword: String) {
    this.keyword = keyword
    val selectedFragment = pagerAdapter?.currentFragment
    if (selectedFragment is SearchKeywordListener) {
      selectedFragment.setKeyword(keyword)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    NBSTraceEngine.startTracingInFragment(SearchResultFragment::class.java.name)
    super.onCreate(savedInstanceState)
    // Registered for the whole fragment lifetime, from onCreate to onDestroy. Events can therefore
    // arrive while no view exists, and onMoreEvent then ignores them.
    EventBus.getDefault().register(this)
    NBSFragmentSession.fragmentOnCreateEnd(SearchResultFragment::class.java.name)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    NBSFragmentSession.fragmentOnCreateViewBegin(SearchResultFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultFragment", container)
    super.onCreateView(inflater, container, savedInstanceState)
    val inflate = inflater.inflate(R.layout.fragment_search_result, container, false)
    NBSFragmentSession.fragmentOnCreateViewEnd(SearchResultFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultFragment")
    return inflate
  }

  override fun onDestroy() {
    super.onDestroy()
    // Pairs with the register call in onCreate, so the bus no longer holds this fragment once it
    // is destroyed.
    EventBus.getDefault().unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMoreEvent(event: SearchFootHolder) {
    val viewPager = view?.findViewById<ViewPager>(R.id.search_result_view_pager) ?: return
    // An unknown tabType looks up null and sends the pager to the first tab. For example, a live
    // tab id selects position 2.
    val tabIndex = tabIndexById[event.searchFoot.tabType]
    viewPager.currentItem = tabIndex ?: 0
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The strip is built before the pager. Both find their views through requireView, which is
    // valid from onViewCreated onward.
    setupIndicator()
    setupViewPager()
  }

  override fun onPause() {
    NBSFragmentSession.getInstance().fragmentSessionPause(SearchResultFragment::class.java.name, this.isVisible())
    super.onPause()
  }

  override fun onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(SearchResultFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultFragment")
    super.onResume()
    NBSFragmentSession.fragmentSessionResumeEnd(SearchResultFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultFragment")
  }

  override fun onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(SearchResultFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultFragment")
    super.onStart()
    NBSFragmentSession.fragmentStartEnd(SearchResultFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultFragment")
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SearchResultFragment::class.java.name)
    super.setUserVisibleHint(isVisibleToUser)
  }
}
