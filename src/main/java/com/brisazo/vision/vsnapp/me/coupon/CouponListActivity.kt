/*
 * Shows the user's coupons in three tabs (unexpired, expired, used), each a CouponTypeListFragment
 * in a ViewPager with a MagicIndicator title strip bound to it. onCreate inflates the layout,
 * makes the title bar's left action close the screen, then builds the indicator and the pager.
 * Both read the same `tabs` list, so tab order decides title order and page order. findFragment,
 * the FragmentCallbacks hook handed to the pager adapter, turns a page position into a fragment.
 * The lifecycle overrides report to NBS instrumentation, and onResume also records a page view.
 */
package com.brisazo.vision.vsnapp.me.coupon

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.support.widget.CouponPagerTitleView
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_coupon_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@NBSInstrumented
class CouponListActivity : VisionBaseActivity<ActivityPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {
  private val unExpiredId = "unExpired"
  private val expiredId = "expired"
  private val usedId = "used"
  /**
   * Order matters: a tab's index becomes the coupon status its fragment queries, so the second tab
   * ("已过期") asks for status 1.
   */
  private val tabs = listOf(
      SimpleTabItem(id = unExpiredId, name = "未过期"),
      SimpleTabItem(id = expiredId, name = "已过期"),
      SimpleTabItem(id = usedId, name = "已使用")
  )
  /**
   * Assigned once in setupViewPager and not read anywhere else in this class.
   */
  private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null

  override fun getTitleText(): String = "优惠券页"

  override fun onCreate(savedInstanceState: Bundle?) {
    // Tracing starts before super.onCreate so the base class's setup is included in the measured
    // create time.
    NBSTraceEngine.startTracing(CouponListActivity::class.java.name)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_coupon_list)
    title_bar.setLeftTextAction(View.OnClickListener { finish() })
    setupMagicIndicator()
    setupViewPager()
    NBSAppInstrumentation.activityCreateEndIns()
  }


  override fun attachFragment(position: Int, fragment: Fragment) {
    super<FragmentCallbacks>.attachFragment(position, fragment)
  }

  /**
   * The tab argument is ignored, and each call builds a new fragment whose status is the page
   * position. Reordering `tabs` therefore changes which status each page shows.
   */
  override fun findFragment(tab: SimpleTabItem, position: Int): Fragment? {
    return CouponTypeListFragment.newInstance(position)
  }

  private fun setupViewPager() {
    // The adapter gets fresh copies of the items rather than the instances the indicator's title
    // views hold.
    val tabs = this.tabs.map { SimpleTabItem(id = it.id, name = it.name) }

    val adapter = TabStatePagerAdapter<SimpleTabItem>(supportFragmentManager, this)
    pagerAdapter = adapter
    // With 3 tabs the limit is 3, so every page stays alive once created instead of being rebuilt
    // when the user swipes away.
    view_pager.offscreenPageLimit = tabs.size
    view_pager.adapter = adapter

    // Tabs are given to the adapter only after it is attached to the pager.
    adapter.setTabs(tabs)
  }

  private fun setupMagicIndicator() {
    val commonNavigator = CommonNavigator(this)
    // Adjust mode spreads the three titles evenly across the strip instead of letting it scroll.
    commonNavigator.setAdjustMode(true)
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
      override fun getCount(): Int {
        return tabs.size
      }

      override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView =
            CouponPagerTitleView(context, index, tabs)
        // Tapping a title only moves the pager. The highlight follows through the ViewPagerHelper
        // binding below.
        simplePagerTitleView.onTitleClickListener = {
          view_pager.setCurrentItem(index)
        }

        return simplePagerTitleView
      }

      // Returning null draws no underline indicator. Selection shows only through the title views.
      override fun getIndicator(context: Context): IPagerIndicator? {
        return null
      }
    }
    magic_indicator.navigator = commonNavigator
    // Binding forwards the pager's scroll and selection events to the indicator, so swiping
    // updates the highlighted title.
    ViewPagerHelper.bind(magic_indicator, view_pager)
  }


  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    NBSActionInstrumentation.onKeyDownAction(keyCode, CouponListActivity::class.java.name)
    return super.onKeyDown(keyCode, event)
  }

  override fun onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(CouponListActivity::class.java.name)
    super.onResume()
    // The page view is recorded under the same text as the screen title.
    TrackHelper.trackAppPageView(getTitleText())
    NBSAppInstrumentation.activityResumeEndIns()
  }

  override fun onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(CouponListActivity::class.java.name)
    super.onRestart()
    NBSAppInstrumentation.activityRestartEndIns()
  }

  override fun onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(CouponListActivity::class.java.name)
    super.onStart()
    NBSAppInstrumentation.activityStartEndIns()
  }


  override fun onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(CouponListActivity::class.java.name)
    super.onStop()
  }

}
