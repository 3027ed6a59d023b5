/*
 * Shows two pages, a discover page and the user's own circles, switched from a tab strip under a
 * title bar. onCreate reads the page to open and a child tab from the intent, then builds the
 * pager, then the strip, and finally selects the page. The child tab is not used here; it is
 * handed to the discover page as that page's "selected_tab" argument. createIntent writes the same
 * two extra keys that onCreate reads.
 */
package com.brisazo.vision.vsnapp.circle.usercircle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.support.widget.CircleDetailPagerTitleView
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_circle_my.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CircleMyActivity : VisionBaseActivity<ActivityPresenter<*>>(),
    FragmentCallbacks<SimpleTabItem> {

    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    /**
     * Defaults to 1, the "mine" page, when the intent names no known tab.
     */
    private var selectedIndex = 1
    /**
     * Null when the extra is absent; findFragment then passes an empty string, which leaves the
     * discover page on its first tab.
     */
    private var childTab: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_my)
        childTab = intent.getStringExtra("selected_child_tab")
        val tab = intent.getStringExtra("selected_tab")
        if (!tab.isNullOrBlank()) {
            // Unlike the discover page, this match compares ids exactly, with no lowercasing; a
            // miss gives -1, which keeps the default index.
            selectedIndex = tabList.indexOfFirst { it.id == tab }.takeIf { it != -1 } ?: selectedIndex
        }
        title_bar.setLeftTextAction(View.OnClickListener {
            handleBack()
        })
        initViewPager()
        initIndicator()
        // Set after initViewPager so the pager already has its adapter.
        view_pager.currentItem = selectedIndex
    }


    private fun initIndicator() {
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = tabList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val tabs = tabList
                return CircleDetailPagerTitleView(context, index, tabs, null).apply {
                    setOnTitleClickListener { view_pager.currentItem = index }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null means no indicator line is drawn under the titles.
                return null
            }
        }
        magic_indicator.navigator = navigator
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    private fun initViewPager() {
        // Uses the activity's fragment manager and passes the activity itself, so the adapter
        // builds pages through findFragment.
        pagerAdapter = TabStatePagerAdapter(supportFragmentManager, this)
        pagerAdapter?.setTabs(tabList)
        view_pager.adapter = pagerAdapter
    }

    /**
     * An id outside tabList yields null; the discover page receives the child tab, or an empty
     * string when none was given.
     */
    override fun findFragment(tab: SimpleTabItem, index: Int): Fragment? {
        return when (tab.id) {
            "discover" -> CircleDiscoverFragment.newInstance(this.childTab ?: "")
            "mine" -> CircleMyFragment.newInstance()
            else -> null
        }
    }

    companion object Factory {

        /**
         * Order is page order: 0 is "discover" and 1 is "mine", which is what the default
         * selectedIndex of 1 points at.
         */
        private val tabList = listOf(
            SimpleTabItem("discover", "发现学习班"),
            SimpleTabItem("mine", "我的学习班")
        )

        /**
         * Both extras are always written; an empty childTab behaves like a missing one because the
         * discover page skips blank tabs.
         */
        fun createIntent(
            activity: Context,
            selectedTab: String,
            childTab: String
        ): Intent {
            return Intent(activity, CircleMyActivity::class.java).apply {
                putExtra("selected_tab", selectedTab)
                putExtra("selected_child_tab", childTab)
            }
        }
    }
}
