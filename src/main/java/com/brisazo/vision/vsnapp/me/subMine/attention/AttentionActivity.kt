/*
 * Hosts a pager of attention fragments under a custom tab strip and a title bar; the bar's right
 * action opens FollowAnchorActivity. onCreate sets the layout, reads the requested starting tab
 * from saved state or the launch intent, builds the tab strip, binds it to the pager and then
 * installs the adapter with that tab. tabTitles feeds both the navigator's count and titles and
 * the tracking event sent on each page selection. The starting tab is written back on save, so a
 * recreated activity passes the same value to the adapter.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.follow.FollowAnchorActivity
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView
import com.brisazo.vision.vsnapp.me.subMine.attention.adapter.AttentionPagerAdapter
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragment
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_attention.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil

@NBSInstrumented
class AttentionActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    /**
     * It holds one title, so the navigator shows a single tab. onPageSelected indexes into this
     * list by position, so it needs an entry for every page the adapter returns, or it throws.
     */
    val tabTitles = arrayListOf("用户")

    private fun initViews() {
        titleBar.setTitleBarBgColor(Color.WHITE)
        titleBar.setLeftTextAction(View.OnClickListener {
            finish()
        })
        titleBar.setRightTextAction(View.OnClickListener {
            startActivity(Intent(this, FollowAnchorActivity::class.java))
        })
        // 设置magic indicator
        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, tabs keep their own widths instead of being stretched to fill the
        // strip.
        commonNavigator.setAdjustMode(false)
        // The overrides supply the tab count, the shared indicator and the title view for each
        // index.
        commonNavigator.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY keeps the line at the fixed lineWidth set below, 24dp wide and 3dp
                // high with 2dp rounded ends, instead of following the title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = context.dp2px(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.app_column_tab_indicator))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                // Each override calls super first and then sets the typeface, so the font change
                // happens after the base selection handling.
                val clipPagerTitleView = object : ScaleTransitionPagerTitleView(context) {

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                    }
                }

                clipPagerTitleView.run {
                    setMinScale(0.88f)
                    text = tabTitles[index]
                    textSize = 19f
                    normalColor = ContextCompat.getColor(this@AttentionActivity, R.color.color_999999)
                    selectedColor = ContextCompat.getColor(this@AttentionActivity, R.color.color_1a1a1a)
                    setOnClickListener {
                        // Tapping a title only moves the pager; the ViewPagerHelper binding then
                        // moves the indicator to match.
                        vp.currentItem = index
                    }
                }
                return clipPagerTitleView
            }

        }
        indicator.navigator = commonNavigator
        // The binding forwards the pager's scroll and selection events to the indicator, so swipes
        // and taps stay in sync.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, vp)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Runs on each page change, including changes made by tapping a title, since those
                // also set currentItem.
                trackTabSwitch(tabTitles[position])
            }
        })
        // The adapter is set after the listener is registered. initialTab must already be read,
        // which onCreate ensures by calling readInitialTab before initViews.
        vp.adapter = AttentionPagerAdapter(supportFragmentManager, initialTab)
    }

    /**
     * Stays empty when neither saved state nor the intent supplies a tab.
     */
    private var initialTab: String = ""

    private fun readInitialTab(savedInstanceState: Bundle?) {
        // Saved state wins over the intent. Because onSaveInstanceState always writes a value, a
        // recreated activity uses that saved value, even an empty one, and ignores the intent's
        // extra.
        val tab = savedInstanceState?.getString(BaseAttentionFragment.Attr.TAB) ?: intent.getStringExtra(BaseAttentionFragment.Attr.TAB)
        tab?.apply {
            initialTab = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attention)
        readInitialTab(savedInstanceState)
        initViews()
    }

    override fun onResume() {

        super.onResume()
        // Sent on every resume, so coming back to this screen from another activity records
        // another page view.
        TrackHelper.trackAppPageView("我的关注页")
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This stores the starting tab read at creation, not the page currently shown.
        outState.putString(BaseAttentionFragment.Attr.TAB, initialTab)
    }

    /**
     * 切换tab 神策埋点
     * */
    fun trackTabSwitch(tabName: String) {
        // Each call builds and sends a new event that carries the title of the selected tab.
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击切换tab")
            setTitle("我的关注页")
            put("switchresult", tabName)
            track()
        }
    }
}
