/*
 * Shows a headline module in one of two modes: an auto-flipping single-line marquee, or the full
 * numbered list in a RecyclerView. A toggle icon switches between them. setData numbers the items
 * from 1, gives the same list to both the adapter and the marquee, and then picks the starting
 * mode. Marquee positions are looked up through the adapter, so both must hold the same list in
 * the same order. Clicks, toggles and item shows are sent to SensorsDataHelper with the shared
 * homeTrackParams, and flipping is started or stopped when visibility changes or the view is
 * detached.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.main.HeadLine
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.HeadLineModule
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.isViewVisible
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.sunfusheng.marqueeview.MarqueeView
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import java.lang.ref.WeakReference

@NBSInstrumented
class HeadLineView : ConstraintLayout, HeadLineListener, View.OnClickListener, MarqueeView.OnItemClickListener {
    private lateinit var adapter: HeadLineAdapter
    private lateinit var marqueeView: MarqueeView
    private var listener: WeakReference<HeadLineExposureListener>? = null

    // 首次设置数据时是否只显示滚动条
    var foldOnFirstSetData = false
    // 展示上报埋点
    var needTrackShow = true

    /**
     * Supplies the page title and the component fields that applyTrackParams adds to every
     * tracking event, so it should be assigned before any event fires.
     */
    var homeTrackParams = HomeTrackParams()

    /**
     * Cleared by the first non-empty setData, after which every call switches to the marquee.
     */
    var firstSetData = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView(context, attributeSet, defStyleAttr)
    }

    private fun initView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        // Inflated with attachToRoot true, so the later findViewById calls find children of this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.widget_theme_head_line, this, true)
        setBackgroundColor(Color.WHITE)
        marqueeView = findViewById(R.id.head_line_roll)
        setupAdapter()
        findViewById<IconFontView>(R.id.head_line_toggle_fold).setOnClickListener(this)
        marqueeView.setOnItemClickListener(this)
        // A tap on the marquee body also reaches onClick, which maps it to the marquee's current
        // position.
        marqueeView.setDebouncedClickListener(300L, this)
    }

    private fun setupAdapter() {

        adapter = HeadLineAdapter().apply {
            setListener(this@HeadLineView)
        }
        findViewById<RecyclerView>(R.id.head_line_container).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HeadLineView.adapter
        }
    }

    private val _listener get() = listener?.get()

    /**
     * Falls back to an empty string, so events never carry a null title.
     */
    private val pageTitle: String get() = homeTrackParams.pageTitle ?: ""

    /**
     * True gives "收起" and false gives "展开". It is the status text used in toggle and item-click
     * events.
     */
    private fun getToggleText(expand: Boolean) = if (expand) "收起" else "展开"

    // 公共参数应用
    private fun SensorsDataHelper.EventBuilder.applyTrackParams(): SensorsDataHelper.EventBuilder {
        // The common home parameters go in first, then the three component fields. The builder is
        // returned so the call can chain into track3.
        EventTracker.applyHomeTrackParams(this, homeTrackParams)

        put("componenttype", homeTrackParams.componenttype)
        put("componentid", homeTrackParams.componentId)
        put("componenttitle", homeTrackParams.componentTitle)

        return this
    }

    // 切换状态
    private fun trackToggle(expand: Boolean) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("切换头条状态")
            setTitle(pageTitle)
            put("storyresult", getToggleText(expand))
        }.applyTrackParams().track3()
    }

    // 点击项
    private fun trackItemClick(headLine: HeadLine, expand: Boolean) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击头条")
            setTitle(pageTitle)
            put("storyid", headLine.id)
            put("storytitle", headLine.title)
            put("storystatus", getToggleText(expand))
        }.applyTrackParams().track3()
    }

    // 项渐入屏幕上报
    private fun trackItemShown(headLine: HeadLine) {
        // When needTrackShow is false, only show events are suppressed. Toggle and click events
        // are still sent.
        if (!needTrackShow) {
            return
        }
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("头条显示在屏幕上")
            setTitle(pageTitle)
            put("storyid", headLine.id)
            put("storytitle", headLine.title)
        }.applyTrackParams().track3()
    }

    private fun toggleFold() {
        // If the list is visible, the marquee is hidden, so this toggle switches to the marquee
        // through expand(). The event records "收起" for that case.
        val isFolded = findViewById<RecyclerView>(R.id.head_line_container).isViewVisible()
        trackToggle(isFolded)
        if (isFolded) {
            expand()
        } else {
            collapse()
        }
    }

    // 显示完整列表，隐藏滚动条
    fun collapse() {
        // 隐藏滚动条
        marqueeView.hideView()
        // 关闭auto-scroll
        marqueeView.stopFlipping()
        // 图标
        findViewById<IconFontView>(R.id.head_line_toggle_fold).text = context.getString(R.string.icon_arrow_up)
        // 展示RecyclerView
        findViewById<RecyclerView>(R.id.head_line_container).showView()
    }

    // 显示滚动条，隐藏完整列表
    fun expand(autoScroll: Boolean = true) {
        // 显示滚动条
        marqueeView.showView()
        // 关闭auto-scroll
        marqueeView.stopFlipping()
        // 开启auto-scroll
        if (autoScroll) {
            // Flipping was stopped just above, so expand(false) shows the marquee but leaves it
            // still.
            marqueeView.startFlipping()
        }
        // 图标
        findViewById<IconFontView>(R.id.head_line_toggle_fold).text = context.getString(R.string.icon_arrow_down)
        // 隐藏RecyclerView
        findViewById<RecyclerView>(R.id.head_line_container).hideView()
    }

    // 点击列表项
    override fun onHeadLineClick(headLine: HeadLine) {
        // Taps in the full list are tracked with expand false, while marquee taps use true.
        // Navigation for a list tap has already been done in the adapter's holder.
        trackItemClick(headLine, expand = false)
    }

    override fun onClick(v: View?) {
        if (v == findViewById<IconFontView>(R.id.head_line_toggle_fold)) {
            toggleFold()
        } else if (v == marqueeView) {
            // A tap on the marquee itself counts as a click on the item at the marquee's current
            // position, with no TextView passed.
            onItemClick(marqueeView.position, null)
        }
    }

    // 点击滚动条项
    override fun onItemClick(position: Int, item: TextView?) {
        // The marquee position indexes the adapter's list, which setData filled from the same
        // data. A position out of range does nothing.
        adapter.getItem(position)?.let { headLine ->
            BrisazoUrlRouter.getJumpMessage(headLine.jumpUrl)?.let { jumpMsg ->
                context.apply {
                    // Same routing as in the list holder: an UN_KNOW page also queries update
                    // status, and the intents are launched either way.
                    if (jumpMsg.type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val intent = Intent().also {
                        it.putExtra("JumpMessage", jumpMsg)
                    }
                    NotificationCenter.LaunchDispatcher.launchIntents(this, VisionNavigator.buildIntents(this, intent))
                }
            }
            // Tracked even when the router produced no jump message.
            trackItemClick(headLine, expand = true)
        }
    }

    // 项渐入屏幕
    override fun onHeadLineShow(headLine: HeadLine) {
        trackItemShown(headLine)
    }

    // 关闭marquee
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Flipping stops whenever the view leaves the window.
        stopMarquee()
    }

    // 可见时开启marquee，否则关闭
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // startMarquee still checks that the marquee is shown and has items, so this view becoming
        // visible while the full list is showing does not start flipping.
        if (visibility == View.VISIBLE) {
            startMarquee()
        } else {
            stopMarquee()
        }
    }

    fun setData(moduleData: HeadLineModule) {
        val data = moduleData.list
        // A null or empty list hides the whole view and leaves the adapter and the marquee
        // unchanged.
        if (data.isNullOrEmpty()) {
            this@HeadLineView.hideView()
            return
        }
        // A non-blank icon URL is loaded with the default icon as its placeholder. A null or blank
        // one sets the default icon directly.
        moduleData.icon?.takeIf { it.isNotBlank() }?.let {
            GlideApp.with(findViewById<ImageView>(R.id.head_line_title1))
                .load(it).placeholder(R.drawable.icon_head_line).into(findViewById(R.id.head_line_title1))
        } ?: findViewById<ImageView>(R.id.head_line_title1).setImageResource(R.drawable.icon_head_line)

        // Numbers are 1-based and written into the HeadLine objects themselves. For example, index
        // 2 gets number 3.
        data.forEachIndexed { index, headLine -> headLine.number = index + 1 }
        adapter.setItems(data)
        val ms = data.map { HeadLineMarquee(it) }
        marqueeView.startWithList(ms)
        // Only the first call uses foldOnFirstSetData: true starts on the marquee and false starts
        // on the full list. Every later call switches to the marquee.
        if (firstSetData) {
            firstSetData = false
            if (foldOnFirstSetData) {
                expand()
            } else {
                collapse()
            }
        } else {
            expand()
        }
    }

    fun startMarquee() {
        // Flipping starts only when the marquee is shown and the adapter holds at least one item.
        if (marqueeView.isViewVisible() && adapter.itemCount > 0) {
            marqueeView.startFlipping()
        }
    }

    fun stopMarquee() {
        marqueeView.stopFlipping()
    }

    fun setListener(listener: HeadLineExposureListener) {
        // Held weakly, so this view does not keep the listener alive.
        this.listener = WeakReference<HeadLineExposureListener>(listener)
    }
}
