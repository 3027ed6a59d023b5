/*
 * Renders one block of the home data with three period tabs and two stock lists. onBind stores the
 * data, shows the head name and details, and draws whichever period is held in selectedDay. A tap
 * on a tab changes selectedDay and runs bindDayData again on the same data. That call picks
 * northDay1, northDay5 or northDay20 and passes its ratio and hold lists to two child item
 * holders, created on first use. setup must run before the first bind, because the tracking calls
 * and child creation read pageTitle and stockUpdateHelper. The exposure event is sent at most once
 * per holder, checked after each bind and on every scroll callback.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguBxzjBlockBinding
import com.brisazo.elderwand.quote.ktx.formatMinute
import com.brisazo.elderwand.quote.support.event.listener.ListenerManager
import com.brisazo.elderwand.quote.support.event.listener.ScrollListener
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.xuangu.adapter.BXZJAdapter
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class NorthFundViewHolder(view: View) : BaseViewHolder2<XuanGuHomeData>(view), ScrollListener {
    private lateinit var pageTitle: String
    private lateinit var binding: VhXuanguBxzjBlockBinding
    private var adapter: BXZJAdapter? = null
    /**
     * Survives rebinds, so a new data item is shown on the tab that was last chosen; it starts on
     * "day1".
     */
    private var selectedDay: String = "day1"
    private var ratioViewHolder: XuanGuBxzjItemViewHolder? = null
    private var holdViewHolder: XuanGuBxzjItemViewHolder? = null
    private lateinit var stockUpdateHelper: QuoteListenerManager
    /**
     * Never reset, so recycling this holder for other data does not report exposure again.
     */
    private var exposed: Boolean = false
    private var homeData: XuanGuHomeData? = null

    companion object : IViewHolder.Factory<NorthFundViewHolder> {
        override fun create(
            parent: ViewGroup,
            l: ((NorthFundViewHolder) -> Unit)?
        ): NorthFundViewHolder {
            val view = parent.inflateLayout(R.layout.vh_xuangu_bxzj_block)
            val vh = NorthFundViewHolder(view)
            // The caller's callback runs on the new holder before attachView is called.
            l?.invoke(vh)
            vh.attachView(vh.getView())
            return vh
        }
    }

     override fun onInitView(view: View) {
        binding = VhXuanguBxzjBlockBinding.bind(view)

         binding.vContainerMore.setThrottledClickListener {
             // Verified users open head.jumpUrl; other users open head.url only when it is
             // non-blank. The click is tracked in either case.
             if (UserModule.getModule().isVerified()) AppNavigationModule.getModule().openUrl(
                    getContext() as FragmentActivity, data!!.head.jumpUrl)
             else if (!data?.head?.url.isNullOrBlank())
                 AppNavigationModule.getModule().openUrl(
                    getContext() as FragmentActivity, data!!.head.url)
            AnalyticsTracker.track(pageTitle, "点击更多", mapOf("indexname" to (data?.head?.name ?: "")))
         }
         
        // 设置日期选择器点击事件
        with(binding){
            // The three selectors differ only in their key. Each one stores the key, reports the
            // tab, then redraws from the currently bound data.
            tvDay1Selector.setThrottledClickListener {
                selectedDay = "day1"
                reportTabSelected(selectedDay)
                data?.let { bindDayData(selectedDay, it) }
            }
            tvDay5Selector.setThrottledClickListener {
                selectedDay = "day5"
                reportTabSelected(selectedDay)
                data?.let { bindDayData(selectedDay, it) }
            }
            tvDay20Selector.setThrottledClickListener {
                selectedDay = "day20"
                reportTabSelected(selectedDay)
                data?.let { bindDayData(selectedDay, it) }
            }
        }
    }

    fun setup(pageTitle: String, subscribe: ListenerManager<*>, stockUpdateHelper: QuoteListenerManager) {
        this.pageTitle = pageTitle
        this.stockUpdateHelper = stockUpdateHelper
        // Registering this holder makes scroll events reach onScrollChanged, and from there the
        // exposure check.
        subscribe.addListener(this)
        subscribe.register()
    }

    override fun onBind(data: XuanGuHomeData?) {
        // A null item leaves the previous content and homeData in place.
        data ?: return
        homeData = data
        binding.tvName.text = data.head?.name
        adapter?.sourceTag = data.head?.name ?: ""

        adapter?.stocks = data.stockNorthDTOS ?: emptyList()
        binding.tvDesc.text = data.head?.details

        updateDaySelectors(selectedDay)
        bindDayData(selectedDay, data)
        // 初次绑定也计一次曝光检测
        getView().post { checkExposure() }
    }

    override fun onScrollChanged() {
        checkExposure()
    }

    private fun checkExposure() {
        if (exposed) return
        val rect = android.graphics.Rect()
        // getLocalVisibleRect is true when any part of the view is on screen, so even a partly
        // visible block counts as exposed.
        if (getView().getLocalVisibleRect(rect)) {
            exposed = true
            QuoteEventTracker.reportIndicatorDataShown(pageTitle, homeData)
        }
    }

    private fun reportTabSelected(selectedDay: String) {
        // Any key other than the three known ones reports an empty section name.
        val section = when(selectedDay){
            "day1" -> "当日"
            "day5" -> "5日"
            "day20" -> "20日"
            else -> ""
        }
        QuoteEventTracker.reportFirstLevelTabClick(pageTitle, section)
    }

    private fun updateDaySelectors(selectedDay: String) {
        val dayDataContainer = binding
        // A selector is highlighted only when its view tag equals the key string. For example,
        // with "day5" only the selector tagged "day5" is selected.
        dayDataContainer.tvDay1Selector.isSelected = selectedDay == dayDataContainer.tvDay1Selector.tag
        dayDataContainer.tvDay5Selector.isSelected = selectedDay == dayDataContainer.tvDay5Selector.tag
        dayDataContainer.tvDay20Selector.isSelected = selectedDay == dayDataContainer.tvDay20Selector.tag
    }

    private fun bindDayData(selectedDay: String, data: XuanGuHomeData) {
        // 更新选择器UI
        updateDaySelectors(selectedDay)
        
        // An unknown key, or a missing period, gives null. The block then shows time 0 and empty
        // lists, clearing the old rows rather than keeping them.
        val dayData = when(selectedDay) {
            "day1" -> data.northDay1
            "day5" -> data.northDay5
            "day20" -> data.northDay20
            else -> null
        }
        
        // 更新数据
        val time = dayData?.time ?: 0L
        val ratioList = dayData?.ratioList ?: emptyList()
        val holdList = dayData?.holdList ?: emptyList()

        binding.tvUpdateTime.text = "${time.formatMinute()} 更新"
        

        // 更新数据列表
        bindRatioList(ratioList)
        bindHoldList(holdList)

    }

    private fun bindRatioList(data: List<XuanGuHomeData.StockChannelDTOS>) {
        // The child holder is built and attached only once. Later calls just rebind it with new
        // data.
        if (ratioViewHolder == null) {
            ratioViewHolder = XuanGuBxzjItemViewHolder.create(binding.vhRatio) {
                it.attachStockUpdates(pageTitle, stockUpdateHelper)
            }
            binding.vhRatio.bind(ratioViewHolder!!)
        }
        // Type 0 marks the ratio list, and type 1 (below) marks the hold list.
        ratioViewHolder?.bind(NorthFundTabData(0, data))
    }

    private fun bindHoldList(data: List<XuanGuHomeData.StockChannelDTOS>) {
        if (holdViewHolder == null) {
            holdViewHolder = XuanGuBxzjItemViewHolder.create(binding.vhHold) {
                it.attachStockUpdates(pageTitle, stockUpdateHelper)
            }
            binding.vhHold.bind(holdViewHolder!!)
        }
        holdViewHolder?.bind(NorthFundTabData(1, data))
    }
}
