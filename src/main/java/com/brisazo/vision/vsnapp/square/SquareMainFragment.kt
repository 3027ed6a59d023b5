/*
 * Hosts two swipeable tabs, a square topic page and a follow page, in a ViewPager whose child
 * pages come from getFragment. A navigator reads tab titles from the same pagerAdapter and is
 * bound to the pager, so tapping a title and swiping stay in step. On a page change, the hidden
 * signal moves from the old child to the new one, the two follow-related title buttons are updated
 * and the tab is tracked. EventBus handlers for FollowPageEvent and BindEvent also set those
 * buttons, and most button logic depends on both the selected tab and the bound state.
 */
package com.brisazo.vision.vsnapp.square

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import android.view.View
import com.brisazo.vision.coreui.Tab
import com.brisazo.vision.coreui.TabPagerAdapter
import com.brisazo.vision.coreui.factory.TabFragmentFactory
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.event.FollowPageEvent
import com.brisazo.vision.vsnapp.follow.FollowActivity
import com.brisazo.vision.vsnapp.follow.FollowMainFragment
import com.brisazo.vision.vsnapp.follow.FollowSearchAuthorActivity
import com.brisazo.vision.vsnapp.square.utils.SquareTrackUtils
import com.brisazo.vision.vsnapp.support.indicator.TabIndicatorFactory
import com.brisazo.vision.vsnapp.support.indicator.TabTitleFactory
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.appframework.event.BindEvent
import kotlinx.android.synthetic.main.fragment_square_main.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SquareMainFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), TabFragmentFactory<Tab> {

    /**
     * These keys identify tabs apart from their position; getFragment, the button logic and
     * trackTab all compare against them.
     */
    private val followTabKey = "followTab"
    private val squareTabKey = "squareTab"

    /**
     * Stays null until setupPager runs, so the navigator, the page listener and the event handlers
     * read it with safe calls.
     */
    private var pagerAdapter: TabPagerAdapter<Tab>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        add_follow_tv.setOnClickListener {
            activity?.startActivity(FollowActivity.createIntent(activity!!))
        }
        follow_title_right.setOnClickListener {
            val context: Context = activity!!
            context.startActivity(Intent(context, FollowSearchAuthorActivity::class.java))
        }
        setupPager()
        setupMagicIndicator()
    }

    private fun setupPager() {

        // This order fixes the pager positions: 0 is the square tab and 1 is the follow tab.
        val tabs = listOf(
            Tab(squareTabKey, "广场"),
            Tab(followTabKey, "关注")
        )

        // This fragment is passed as the TabFragmentFactory, so the adapter asks getFragment for
        // each tab's page.
        pagerAdapter = TabPagerAdapter(childFragmentManager, this)
        pagerAdapter?.setTabs(tabs)
        square_main_view_pager.adapter = pagerAdapter
        square_main_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(i: Int) {
                pagerAdapter?.run {
                    // The outgoing child is told it is hidden before setCurrentTab changes
                    // currentFragment, and the incoming child is then told it is shown; swapping
                    // these steps would send both signals to the same fragment.
                    currentFragment?.onHiddenChanged(true)
                    setCurrentTab(i)
                    currentFragment?.onHiddenChanged(false)
                }
                setFollowTitleVisible(pagerAdapter?.getTab(i)?.key == followTabKey)
                // A missing tab gives an empty key, which trackTab reports as the square tab.
                trackTab(pagerAdapter?.getTab(i)?.key ?: "")
            }



            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            override fun onPageScrollStateChanged(i: Int) {}
        })

    }

    private fun setupMagicIndicator() {
        // onViewCreated calls setupPager first, so pagerAdapter is already set when the navigator
        // is attached and asks for its count.
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return pagerAdapter?.count ?: 0
            }

            // A title tap sets the pager's current item, which fires onPageSelected like a swipe
            // when the index changes.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView =
                TabTitleFactory.createTitleView(context, pagerAdapter?.getTab(index)?.title
                        ?: "") { square_main_view_pager.currentItem = index }


            override fun getIndicator(context: Context): IPagerIndicator? =
                TabIndicatorFactory.createIndicator(context)


        }
        square_main_magic_indicator.setNavigator(commonNavigator)
        ViewPagerHelper.bind(square_main_magic_indicator, square_main_view_pager)
    }

    /**
     * 根据 tab 创建对应页面：广场 和 关注
     * */
    override fun getFragment(tab: Tab, position: Int): Fragment? {
        // setupPager registers only these two keys; any other key throws IllegalArgumentException.
        return when (tab.key) {
            followTabKey -> FollowMainFragment.newInstance(false)
            squareTabKey -> SquareTopicFragment()
            else -> throw IllegalArgumentException("fragment index error")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_square_main

    /**
     * At most one button shows. On the follow tab, a bound state shows add_follow_tv and an
     * unbound state shows follow_title_right; off that tab both are gone. For example,
     * visible=true with isBound() false hides add_follow_tv and shows follow_title_right.
     */
    private fun setFollowTitleVisible(visible: Boolean) {
        add_follow_tv.visibility = if (visible && isBound()) View.VISIBLE else View.GONE
        follow_title_right.visibility = if (!visible || isBound()) View.GONE else View.VISIBLE
    }

    /**
     * When the event reports the follow page, this shows add_follow_tv and hides
     * follow_title_right whatever isBound() returns; any other event leaves both buttons as they
     * are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isFollowPageEvent(event: FollowPageEvent) {
        if (event.isFollowPage()) {
            add_follow_tv.show()
            follow_title_right.hide()
        }
    }

    /**
     * 收到绑定状态的消息，切换标题栏按钮的显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindEvent(event: BindEvent) {
        // If the pager view is gone, the let yields null, which does not equal followTabKey, so
        // onFollowTab is false.
        val onFollowTab = square_main_view_pager?.let { pagerAdapter?.getTab(it.currentItem)?.key } == followTabKey
        // Uses event.bound instead of isBound(), which gives the same result setFollowTitleVisible
        // would give for that bound state.
        if (event.bound) {
            // Safe calls are used here because the event may arrive while the view is destroyed.
            // Like setFollowTitleVisible, both buttons stay hidden unless the follow tab is selected.
            follow_title_right?.visibility = View.GONE
            add_follow_tv?.visibility = if (onFollowTab) View.VISIBLE else View.GONE
        } else {
            follow_title_right?.visibility = if (onFollowTab) View.VISIBLE else View.GONE
            add_follow_tv?.visibility = View.GONE
        }
    }

    /**
     * Passes the hidden state on only to the current child, so the visible tab learns when this
     * whole fragment is hidden or shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        pagerAdapter?.currentFragment?.onHiddenChanged(hidden)
    }

    /**
     * Maps the key to a tab label, and every key other than followTabKey, including an empty one,
     * is tracked as 广场 under the fixed page name 股谈页.
     */
    private fun trackTab(tabName: String) {
        val tab = if (tabName == followTabKey) "关注" else "广场"
        SquareTrackUtils.TopicTracker.trackTab("股谈页", tab)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
