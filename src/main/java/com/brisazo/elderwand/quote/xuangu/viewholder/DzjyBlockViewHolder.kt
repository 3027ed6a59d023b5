/*
 * Shows one block with a title, a description, three day-range selectors and two stock lists side
 * by side, and reports click and exposure events. The factory inflates the layout, runs the
 * caller's block, then attaches the view. initPage must run before any bind or click, because
 * pageTitle and stockUpdateHelper are lateinit and are read there. onBind stores the data and
 * calls loadDayData for the current selectedDay. loadDayData picks the matching northDay1,
 * northDay5 or northDay20 section, sets the update time, and feeds cjlList to the left child
 * holder and zjlList to the right one.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.databinding.VhXuanguDzjyBlockBinding
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.event.listener.ListenerManager
import com.brisazo.elderwand.quote.support.event.listener.ScrollListener
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.ktx.formatMinute
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnDebounceClickListener
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

class DzjyBlockViewHolder(view: View) : BaseViewHolder2<XuanGuHomeData>(view), ScrollListener {
    companion object Factory : IViewHolder.Factory<DzjyBlockViewHolder> {
        override fun create(
            parent: ViewGroup,
            block: ((DzjyBlockViewHolder) -> Unit)?
        ): DzjyBlockViewHolder {
            return parent.inflateLayout(R.layout.vh_xuangu_dzjy_block)
                .let { DzjyBlockViewHolder(it) }
                .apply { block?.invoke(this); attachView(getView()) }
        }
    }

    private lateinit var binding: VhXuanguDzjyBlockBinding
    private lateinit var stockUpdateHelper: QuoteListenerManager
    private lateinit var pageTitle: String
    /**
     * Last non-null data given to onBind; reportExposure sends it with the event.
     */
    private var boundData: XuanGuHomeData? = null
    /**
     * Set once the exposure event fires and never reset here, so later binds and scrolls never
     * report again.
     */
    private var exposed = false
    /**
     * Both child holders are created on first use and reused for every later bind or day switch.
     */
    private var leftView: DzjyStockViewHolder? = null
    private var rightView: DzjyStockViewHolder? = null
    /**
     * Kept across binds, so a rebind keeps the range the user picked; it must equal a selector
     * view's tag for that selector to be highlighted.
     */
    private var selectedDay = "day1"

    /**
     * Adds this holder as a scroll listener, so onScrollChanged can report exposure, then
     * registers the manager.
     */
    fun initPage(
        pageTitle: String,
        subscribe: ListenerManager<*>,
        stockUpdateHelper: QuoteListenerManager
    ) {
        this.pageTitle = pageTitle
        this.stockUpdateHelper = stockUpdateHelper
        subscribe.addListener(this)
        subscribe.register()
    }

    override fun onInitView(view: View) {
        binding = VhXuanguDzjyBlockBinding.bind(view)
        // Verified users open head.jumpUrl; other users open head.url only when it is non-blank,
        // and otherwise nothing opens. The click is tracked in every case, with an empty name when
        // head is missing.
        binding.vContainerMore.setOnDebounceClickListener {
            if (UserModule.getModule().isVerified()) {
                AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.head.jumpUrl)
            } else {
                data?.head?.url?.takeIf { it.isNotBlank() }?.let {
                    AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.head.url)
                }
            }
            AnalyticsTracker.track(pageTitle, "点击更多", mapOf("indexname" to (data?.head?.name ?: "")))
        }

        // Each selector stores its range, reports the tab click and reloads from the current data,
        // even when that range was already selected.
        binding.tvDay1Selector.setOnDebounceClickListener {
            if (selectedDay != "day1") {
                selectedDay = "day1"
            }
            reportDayTitle(selectedDay)
            data?.let { loadDayData(selectedDay, it) }
        }
        binding.tvDay5Selector.setOnDebounceClickListener {
            if (selectedDay != "day5") {
                selectedDay = "day5"
            }
            reportDayTitle(selectedDay)
            data?.let { loadDayData(selectedDay, it) }
        }
        binding.tvDay20Selector.setOnDebounceClickListener {
            if (selectedDay != "day20") {
                selectedDay = "day20"
            }
            reportDayTitle(selectedDay)
            data?.let { loadDayData(selectedDay, it) }
        }
    }

    override fun onBind(data: XuanGuHomeData?) {
        // A null bind leaves the shown content and boundData unchanged.
        data ?: return
        boundData = data

        binding.tvName.text = data.head?.name
        binding.tvDesc.text = data.head?.details

        updateDaySelectors(selectedDay)
        loadDayData(selectedDay, data)

        // Posted so the visibility check runs after the view has been laid out.
        getView().post { reportExposure() }
    }

    override fun onScrollChanged() {
        reportExposure()
    }

    private fun updateLeftList(list: List<XuanGuHomeData.StockChannelDTOS>) {
        // On the first call the child is created, registered for stock updates with pageTitle and
        // stockUpdateHelper, and bound into its container; later calls only bind a new
        // ChannelList.
        if (null == leftView) {
            leftView = DzjyStockViewHolder.create(binding.vhLeft) {
                it.registerStockListener(pageTitle, stockUpdateHelper)
            }
            binding.vhLeft.bind(leftView!!)
        }
        leftView?.bind(ChannelList(0, list))
    }

    private fun updateRightList(list: List<XuanGuHomeData.StockChannelDTOS>) {
        if (null == rightView) {
            rightView = DzjyStockViewHolder.create(binding.vhRight) {
                it.registerStockListener(pageTitle, stockUpdateHelper)
            }
            binding.vhRight.bind(rightView!!)
        }
        rightView?.bind(ChannelList(1, list))
    }

    private fun updateDaySelectors(selectedDay: String) {
        // Only a selector whose tag equals selectedDay is selected, so at most one is highlighted.
        binding.tvDay1Selector.isSelected = selectedDay == binding.tvDay1Selector.tag
        binding.tvDay5Selector.isSelected = selectedDay == binding.tvDay5Selector.tag
        binding.tvDay20Selector.isSelected = selectedDay == binding.tvDay20Selector.tag
    }

    private fun loadDayData(day: String, d: XuanGuHomeData) {

        updateDaySelectors(day)
        var cjlList = listOf<XuanGuHomeData.StockChannelDTOS>()
        var zjlList = listOf<XuanGuHomeData.StockChannelDTOS>()

        var timeLong = 0L
        // An unknown day or a missing section leaves timeLong at 0 and both lists empty, so both
        // children are bound to empty lists.
        when (day) {
            "day1" -> {
                timeLong = d.northDay1?.time ?: 0
                cjlList = d.northDay1?.cjlList ?: listOf()
                zjlList = d.northDay1?.zjlList ?: listOf()
            }

            "day5" -> {
                timeLong = d.northDay5?.time ?: 0
                cjlList = d.northDay5?.cjlList ?: listOf()
                zjlList = d.northDay5?.zjlList ?: listOf()
            }

            "day20" -> {
                timeLong = d.northDay20?.time ?: 0
                cjlList = d.northDay20?.cjlList ?: listOf()
                zjlList = d.northDay20?.zjlList ?: listOf()
            }
        }

        // time is in seconds, the formatter expects milliseconds
        binding.tvUpdateTime.text = "${(timeLong * 1000).formatMinute()} 更新"

        updateLeftList(cjlList)
        updateRightList(zjlList)
    }

    // Reports the exposure only once, the first time the block is visible on screen
    private fun reportExposure() {
        // getLocalVisibleRect returns true when any part of the view is on screen.
        if (!exposed && getView().getLocalVisibleRect(Rect())) {
            exposed = true
            QuoteEventTracker.reportIndicatorDataShown(
                pageTitle,
                boundData
            )
        }
    }

    private fun reportDayTitle(day: String) {
        // An unknown day reports an empty tab name.
        var tabName = ""
        when (day) {
            "day1" -> tabName = "当日"
            "day5" -> tabName = "5日"
            "day20" -> tabName = "20日"
        }
        QuoteEventTracker.reportFirstLevelTabClick(
            pageTitle,
            tabName
        )
    }

}
