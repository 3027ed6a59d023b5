/*
 * Shows a screen with a three-tab indicator above a ViewPager of cloud pages, plus a close button
 * that finishes the host activity. onViewCreated sets up the indicator first, then the close
 * button, then attaches a CloudViewpagerAdapter to the pager. A MagicIndicator with a
 * CommonNavigator draws the titles and a line under the selected one. ViewPagerHelper.bind makes
 * the indicator follow swipes, and tapping a title moves the pager, so the two stay in step both
 * ways.
 */
package com.brisazo.elderwand.quote.quote.choicelist.stockcloud

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class StockCloudMainFragment : QBaseFragment<StockCloudPresenter>() {

    /**
     * The navigator count comes from this array's size, so it must stay equal to
     * CloudViewpagerAdapter.getCount (3); otherwise titles and pages stop lining up.
     */
    private val tabTitles = arrayOf("行业", "概念", "地区")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stock_cloud_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initIndicator()
        initCloseButton()
        // childFragmentManager makes the pages children of this fragment, so their lifecycle
        // follows this fragment rather than the activity.
        requireView().findViewById<ViewPager>(R.id.cloud_main_viewpager).adapter = CloudViewpagerAdapter(childFragmentManager)
        // With a limit of 3 and only 3 pages, every page stays alive once created, so switching
        // tabs does not rebuild a page.
        requireView().findViewById<ViewPager>(R.id.cloud_main_viewpager).offscreenPageLimit = 3
    }

    private fun initCloseButton() {
        requireView().findViewById<LinearLayout>(R.id.cloud_iv_close).setOnClickListener {
            // This finishes the whole host activity, not just this fragment.
            activity!!.finish()
        }
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(activity).also {
            it.scrollPivotX = 0.65f
            it.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = tabTitles.size

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context).also {
                        // MODE_EXACTLY draws the line at the fixed lineWidth (40dp here) whatever
                        // the title's width; dip2px converts dp values to pixels.
                        it.mode = LinePagerIndicator.MODE_EXACTLY
                        it.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                        it.lineWidth = UIUtil.dip2px(context, 40.0).toFloat()
                        it.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                        // Different interpolators for the start and end edges make the line
                        // stretch and then shrink as it slides between tabs during a swipe.
                        it.startInterpolator = AccelerateInterpolator()
                        it.endInterpolator = DecelerateInterpolator(2.0f)
                        it.setColors(Color.parseColor("#ffffff"))
                    }
                    return indicator
                }

                override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                    val title = ColorTransitionPagerTitleView(context).also {
                        it.text = tabTitles[position]
                        it.paint.isFakeBoldText = true
                        // Normal and selected colors are both white, so the color transition shows
                        // no visible change; only the line marks the selected tab.
                        it.normalColor = Color.parseColor("#ffffff")
                        it.selectedColor = Color.parseColor("#ffffff")
                        // Tapping a title sets the pager's current item; the bind below then moves
                        // the indicator to match.
                        it.setOnClickListener {
                            requireView().findViewById<ViewPager>(R.id.cloud_main_viewpager).currentItem = position
                        }
                    }
                    return title
                }
            }
        }
        // Adjust mode spreads the three titles evenly across the indicator's width instead of
        // laying them out in a scrolling row.
        commonNavigator.isAdjustMode = true
        requireView().findViewById<MagicIndicator>(R.id.cloud_tab).navigator = commonNavigator
        // bind forwards the pager's scroll and selection events to the indicator, which keeps the
        // line in step with swipes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.cloud_tab), requireView().findViewById<ViewPager>(R.id.cloud_main_viewpager))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
