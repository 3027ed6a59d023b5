/*
 * Shows the hot-topic block: a strip of tab titles, one per topic's plate name, above a ViewPager
 * of topic pages served by TopicHotItemPageAdapter. bind() must run before onInitView, because
 * initViewPager builds the adapter from the lateinit pageTitle and stockUpdateHelper, and only
 * bind sets them. onBind rebuilds the title strip, hands the topics to the adapter and resets to
 * the first page. Selecting a page swaps the pager padding and reports the topic. The block's
 * exposure is reported at most once, checked after each bind and on every scroll callback from the
 * ListenerManager registered in bind.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguTopicHotBlockBinding
import com.brisazo.elderwand.quote.support.event.listener.ListenerManager
import com.brisazo.elderwand.quote.support.event.listener.ScrollListener
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TopicHotBlockViewHolder(view: View) : BaseViewHolder2<XuanGuHomeData>(view), ScrollListener {

    companion object CREATOR : IViewHolder.Factory<TopicHotBlockViewHolder> {
        override fun create(parent: ViewGroup,
                            l: ((TopicHotBlockViewHolder) -> Unit)?): TopicHotBlockViewHolder {
            // The callback l runs before attachView, so state it sets, such as through bind, is in
            // place before attachView runs.
            val view = parent.inflateLayout(R.layout.vh_xuangu_topic_hot_block)
            val holder = TopicHotBlockViewHolder(view)
            l?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }

    private lateinit var binding: VhXuanguTopicHotBlockBinding
    private lateinit var pageTitle: String
    /**
     * Created in initViewPager, so it is non-null from onInitView on; onBind and onPageSelected
     * dereference it with !!.
     */
    private var pageAdapter: TopicHotItemPageAdapter? = null
    private lateinit var stockUpdateHelper: QuoteListenerManager
    /**
     * Set once the block has been seen. Nothing in this class clears it, so a later bind with new
     * data sends no further exposure report.
     */
    private var exposed = false
    /**
     * Kept for the tracking calls, which read it to report exposure and the selected topic's plate
     * name.
     */
    private var homeData: XuanGuHomeData? = null

    override fun onInitView(view: View) {
        binding = VhXuanguTopicHotBlockBinding.bind(view)
        initViewPager()
    }

    /**
     * Called on scroll by the ListenerManager passed to bind; each call re-checks visibility until
     * the single exposure report has been sent.
     */
    override fun onScrollChanged() {
        trackExposure()
    }

    /**
     * Stores the tracking title and the stock update helper and subscribes this holder for scroll
     * callbacks. It must precede onInitView, which reads both lateinit fields.
     */
    fun bind(pageTitle: String,
             subscribe: ListenerManager<*>,
             stockUpdateHelper: QuoteListenerManager) {
        this.pageTitle = pageTitle
        this.stockUpdateHelper = stockUpdateHelper
        subscribe.addListener(this)
        subscribe.register()
    }

    override fun onBind(data: XuanGuHomeData?) {
        // Null data is not supported: the !! throws a NullPointerException.
        data!!
        homeData = data
        // Topics without a plate get the title "--", so the title list has exactly one entry per
        // topic and lines up with the pages.
        initMagicIndicator(data.hotTopics.map { it.plate?.name ?: "--" })
        pageAdapter!!.setTopics(data.hotTopics)
        // Every bind returns to the first page, even if another page was selected before.
        binding.viewPager.currentItem = 0
        // Posted so the visibility check runs on a later pass of the message loop, after the new
        // content has had a chance to be laid out.
        getView().post { trackExposure() }
    }

    /**
     * Builds a fresh navigator on each call and replaces the previous one, so the tab count
     * follows the current titles list.
     */
    private fun initMagicIndicator(titles: List<String>) {
        val navigator = CommonNavigator(getContext())
        // Titles keep their natural width and the strip scrolls, instead of the titles being
        // stretched to fill the width.
        navigator.isAdjustMode = false
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return object : SimplePagerTitleView(context) {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        this.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        // Tabs 0 and 1 each have their own label icon; every later tab shares the
                        // third one, e.g. tab 4 also uses label 3.
                        when (index) {
                            0 -> setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_topic_hot_label_1_normal), null, null, null)
                            1 -> setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_topic_hot_label_2_normal), null, null, null)
                            else -> setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_topic_hot_label_3_normal), null, null, null)
                        }
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        this.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        when (index) {
                            0 -> setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_topic_hot_label_1_selected), null, null, null)
                            1 -> setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_topic_hot_label_2_selected), null, null, null)
                            else -> setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_topic_hot_label_3_selected), null, null, null)
                        }
                    }
                }.apply {
                    // Every title starts in the deselected look (normal weight, normal icon), the
                    // same as onDeselected, until the navigator marks one selected.
                    this.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    this.compoundDrawablePadding = DensityUtils.dp(context, 8f)
                    // getOrNull guards against an index past the titles, which then shows empty
                    // text.
                    this.text = titles.getOrNull(index) ?: ""
                    when (index) {
                        0 -> this.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_topic_hot_label_1_normal), null, null, null)
                        1 -> this.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_topic_hot_label_2_normal), null, null, null)
                        else -> this.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_topic_hot_label_3_normal), null, null, null)
                    }
                    this@apply.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    // normalColor and selectedColor are the text colors SimplePagerTitleView
                    // switches between on deselect and select.
                    this@apply.normalColor = Color.parseColor("#666666")
                    this.selectedColor = Color.parseColor("#FC3D3D")
                    // Tapping a title only moves the pager; the strip follows through
                    // ViewPagerHelper, and onPageSelected applies the padding and the tracking.
                    this.setOnClickListener {
                        binding.viewPager.setCurrentItem(index)
                    }
                }
            }

            // No indicator is drawn under the titles, so the selection shows only through the
            // title's color, weight and icon.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        binding.magicIndicator.navigator = navigator
        // Links the strip to the pager so that swiping scrolls to and highlights the matching
        // title.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    private fun initViewPager() {
        pageAdapter = TopicHotItemPageAdapter(pageTitle, stockUpdateHelper)
        binding.viewPager.adapter = pageAdapter
        // Pages are 15dp apart. The default padding is 15dp on the left and 33dp on the right, and
        // onPageSelected swaps this to 33/15 on the last page.
        binding.viewPager.pageMargin = DensityUtils.dp(getContext(), 15f)
        binding.viewPager.setPadding(
            DensityUtils.dp(getContext(), 15f),
            DensityUtils.dp(getContext(), 0f),
            DensityUtils.dp(getContext(), 33f),
            DensityUtils.dp(getContext(), 0f))
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {


            }

            override fun onPageSelected(position: Int) {
                // The last page shifts its padding so the previous page peeks in from the left
                if (position == pageAdapter!!.count - 1) {
                    binding.viewPager.setPadding(
                        DensityUtils.dp(getContext(), 33f),
                        DensityUtils.dp(getContext(), 0f),
                        DensityUtils.dp(getContext(), 15f),
                        DensityUtils.dp(getContext(), 0f))
                } else {
                    binding.viewPager.setPadding(
                        DensityUtils.dp(getContext(), 15f),
                        DensityUtils.dp(getContext(), 0f),
                        DensityUtils.dp(getContext(), 33f),
                        DensityUtils.dp(getContext(), 0f))
                }
                // Runs on every selection change, whether it comes from a swipe or a title tap.
                trackClick(position)
            }

            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {

            }
        })
    }

    // Reports the block once, the first time it becomes visible on screen
    private fun trackExposure() {
        // getLocalVisibleRect returns true when any part of the view is on screen, so a partly
        // visible block already counts as exposed.
        if (!exposed &&
            getView().getLocalVisibleRect(Rect())) {
            exposed = true
            QuoteEventTracker.reportIndicatorDataShown(pageTitle,
                homeData)
        }
    }

    private fun trackClick(index: Int) {
        // Reports the plate name of the topic on the selected page; the name is null when there is
        // no data or the topic has no plate.
        QuoteEventTracker.reportIndicatorShown(pageTitle,
            homeData?.hotTopics?.get(index)?.plate?.name)
    }
}
