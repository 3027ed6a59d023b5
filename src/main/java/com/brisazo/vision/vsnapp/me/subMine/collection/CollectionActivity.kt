/*
 * Shows the user's collection screen as four tabs (all, article, video, PDF) in a ViewPager that
 * is linked to a MagicIndicator title strip. TabStatePagerAdapter calls back into findFragment to
 * build each page's fragment, and the tab id decides which CollectionType that fragment gets. When
 * a page is selected, the adapter's selected index is updated and a tab-switch click event is
 * sent. A web guide group is shown or hidden from an online config flag, and tapping it opens a
 * web page.
 */
package com.brisazo.vision.vsnapp.me.subMine.collection

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brisazo.data.CollectionType
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.setOnDebouncedClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.domain.DomainManager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil

class CollectionActivity : VisionBaseActivity<ActivityPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {

    /**
     * findFragment compares tab ids against these values. An id it does not match falls to its
     * else branch and gets a null type, the same as the all tab.
     */
    private val allTabId = "all"
    private val articleTabId = "article"
    private val videoTabId = "video"
    private val pdfTabId = "pdf"
    /**
     * The order of this list fixes the page order. Pager positions and navigator indexes both
     * index into it, so position 2 is the video tab.
     */
    private val tabs = listOf(
            SimpleTabItem(allTabId, "全部"),
            SimpleTabItem(articleTabId, "文章"),
            SimpleTabItem(videoTabId, "视频"),
            SimpleTabItem(pdfTabId, "PDF")
    )
    /**
     * Nullable because it is created in initTabs, after the layout is set; the page listener
     * reaches it with safe calls.
     */
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because every view there is looked up by id.
        setContentView(R.layout.activity_collection)
        initViews()
    }

    private fun initViews() {
        titleBar.setLeftTextAction(View.OnClickListener { handleBack() })
        initTabs()
        initWebGuide()
    }

    private fun initWebGuide() {
        // The flag is read once, at creation, so the guide keeps the state it gets here while this
        // activity instance lives.
        if (OnlineConfigFlags.isShowCollectionWebGuide()) {
            val setVisible: Group = findViewById(R.id.group_web_guide)
            setVisible.showView()
            // Clicks are debounced with a 1000 ms window, so fast repeat taps do not stack several
            // web pages.
            findViewById<View>(R.id.web_guide_click_view).setOnDebouncedClickListener(1000L) {
                // The guide URL is built from the page domain and the guide endpoint, and the page
                // is allowed to show its own H5 title.
                val webUrl = DomainManager.getPageDomain(ApiEndpoints.COLLECTION_WEB_GUIDE)
                val webViewData = WebViewData.Builder(webUrl)
                        .canShowH5Title(true).build()
                val intent = WebViewActivity.createIntent(this, webViewData)
                startActivity(intent)
            }
        } else {
            val setVisible: Group = findViewById(R.id.group_web_guide)
            setVisible.setVisible(false)
        }
    }

    private fun trackTabSwitch(index: Int) {
        // index comes from onPageSelected; the adapter was given this same list, so it is in
        // range.
        val switchTab: SimpleTabItem = tabs[index]
        val map = HashMap<String, Any?>()
        map["switchresult"] = switchTab.tabName
        // The screen title serves as the page name, and the chosen tab's tabName goes under
        // switchresult.
        TrackHelper.trackNativeAppClick(getTitleText(), "点击切换tab", map)
    }

    private fun initTabs() {
        val commonNavigator = createNavigator()
        val tabContainer: MagicIndicator = findViewById(R.id.tab_container)
        tabContainer.navigator = commonNavigator

        val viewPager: ViewPager = findViewById(R.id.view_pager)
        ViewPagerHelper.bind(tabContainer, viewPager)

        // Passing this as the FragmentCallbacks makes the adapter ask findFragment for each tab's
        // fragment.
        pagerAdapter = TabStatePagerAdapter(supportFragmentManager, this)
        pagerAdapter?.setTabs(tabs)
        viewPager.adapter = pagerAdapter
        // A limit equal to the tab count keeps all four pages alive, so switching back does not
        // rebuild a page.
        viewPager.offscreenPageLimit = tabs.size
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This fires for swipes and also for title taps, which set currentItem. It does not
            // fire when the already selected tab is tapped, so that tap is not tracked.
            override fun onPageSelected(position: Int) {
                pagerAdapter?.setSelectedIndex(position)
                trackTabSwitch(position)
            }
        })
    }

    private fun createNavigator(): CommonNavigator {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the four titles across the full width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.run {
                    // MODE_EXACTLY draws the line at the fixed lineWidth of 24dp rather than the
                    // title's width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    // The !! asserts that context is non-null; the later dip2px and getColor calls
                    // use the same context.
                    roundRadius = context?.dp2px(2f)!!.toFloat()
                    // The front end accelerates and the back end decelerates, so the line
                    // stretches during a swipe and then catches up.
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(1.6f)
                    lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                    yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                    setColors(ContextCompat.getColor(context, R.color.app_column_tab_indicator))
                }
                return indicator

            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simpleTabTitleView = ScaleTransitionPagerTitleView(context);
                simpleTabTitleView.run {
                    // Unselected titles shrink to 88% of 19sp and scale up as the pager scrolls
                    // toward them.
                    minScale = 0.88f
                    text = tabs[index].name
                    textSize = 19f
                    normalColor = ContextCompat.getColor(context, R.color.color_999999);
                    selectedColor = ContextCompat.getColor(context, R.color.color_1a1a1a);
                    setSelectedTypeface(FontFaces.getAlibabaPuhuitiTypeface(context))
                    setDeselectedTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

                    setOnClickListener {
                        // Setting currentItem here also triggers onPageSelected, so tab taps get
                        // the same adapter update and tracking as swipes.
                        val viewPager: ViewPager = this@CollectionActivity.findViewById(R.id.view_pager)
                        viewPager.currentItem = index
                    }
                }
                return simpleTabTitleView
            }
        }

        return commonNavigator
    }

    override fun findFragment(tab: SimpleTabItem, position: Int): Fragment? {
        // The all tab and any unknown id both pass null to CollectionFragment.newInstance.
        val collectionType = when(tab.tabId) {
            allTabId -> null
            articleTabId -> CollectionType.ARTICLE
            videoTabId -> CollectionType.VIDEO
            pdfTabId -> CollectionType.PDF
            else -> null
        }
        return CollectionFragment.newInstance(collectionType)
    }

    override fun attachFragment(position: Int, fragment: Fragment) {
        super.attachFragment(position, fragment)

    }

    /**
     * This title is also the page name in tab-switch tracking events.
     */
    override fun getTitleText()= "我的收藏"

}
